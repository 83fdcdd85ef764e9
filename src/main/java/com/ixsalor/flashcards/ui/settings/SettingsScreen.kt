/*
 * Renders the settings screen as one scrolling column and routes every user choice to a view
 * model: theme, dynamic colour, seed, contrast, language and algorithm picks go through
 * product.updateSettings, and sign-out actions go through auth. Current values come back in from
 * the product appearance flow, the state argument's algorithm and the application locale list, so
 * a tap shows up only once the new value is reflected there. The seed picker resolves the theme
 * mode against the system night flag and hands each SeedSwatch its colours. A non-null
 * logoutConfirmation in the auth state adds an AlertDialog whose buttons confirm or cancel the
 * pending logout. Small private helpers keep headers, labels, dividers and the switch row
 * consistent.
 */
package com.ixsalor.flashcards.ui.settings

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.AppContrast
import com.ixsalor.flashcards.AppThemeMode
import com.ixsalor.flashcards.AppearanceSettings
import com.ixsalor.flashcards.AuthViewModel
import com.ixsalor.flashcards.ProductUiState
import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.scheduler.Schedulers
import com.ixsalor.flashcards.ui.common.Choice
import com.ixsalor.flashcards.ui.common.SingleChoiceSegmented
import com.ixsalor.flashcards.ui.theme.BRAND_SEED_HEX
import com.ixsalor.flashcards.ui.theme.SEED_PRESETS
import com.ixsalor.flashcards.ui.theme.SeedPreset
import com.ixsalor.flashcards.ui.theme.dynamicColorAvailable
import com.ixsalor.flashcards.ui.theme.effectiveSeedHex
import com.ixsalor.flashcards.ui.theme.seedSwatchColors

/**
 * Settings screen: appearance, language, review algorithm and account, plus the sign-out confirmation dialog
 * when a logout is pending.
 */
@Composable
fun SettingsContent(
    state: ProductUiState, auth: AuthViewModel, product: ProductViewModel, modifier: Modifier = Modifier,
) {
    // Until the appearance flow emits, the screen draws with a default AppearanceSettings(), so
    // the first frame can show default theme, contrast and seed before stored values arrive.
    // auth.state is collected without an initial value, so it supplies its own current value.
    val appearance by product.appearance.collectAsState(initial = AppearanceSettings())
    val authUi by auth.state.collectAsState()
    // Primary language subtag of the in-app locale ("en"/"ru"/…), or "" when none is set
    val language = AppCompatDelegate.getApplicationLocales().toLanguageTags().split(",", "-").firstOrNull() ?: ""

    // Padding comes after verticalScroll, so it is part of the scrolled content rather than a
    // fixed inset around the viewport.
    Column(
            modifier = modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // === Appearance — theme, dynamic colour, seed colour, contrast ===
        SectionHeader(stringResource(R.string.appearance))
        SettingLabel(stringResource(R.string.theme))
        // The highlighted mode comes from appearance.themeMode, while a tap stores the lowercased
        // enum name, for example AppThemeMode.Dark becomes "dark"; the segment moves only once the
        // appearance flow reflects the update.
        SingleChoiceSegmented(
                choices = listOf(
                        Choice(AppThemeMode.System, stringResource(R.string.theme_system)),
                        Choice(AppThemeMode.Light, stringResource(R.string.theme_light)),
                        Choice(AppThemeMode.Dark, stringResource(R.string.theme_dark)),
                ),
                selected = appearance.themeMode,
                onSelect = { product.updateSettings(theme = it.name.lowercase()) },
        )
        // The switch is hidden when dynamic colour is not available, so on such devices a stored
        // dynamicColor of true cannot be turned off here.
        if (dynamicColorAvailable) {
            Spacer(Modifier.height(16.dp))
            SwitchRow(
                    title = stringResource(R.string.dynamic_color),
                    description = stringResource(R.string.dynamic_color_description),
                    checked = appearance.dynamicColor,
                    onCheckedChange = { product.updateSettings(dynamicColor = it) },
            )
        }
        Spacer(Modifier.height(16.dp))
        // The picker is locked only when dynamic colour is both on and available. Worked cases:
        // dynamicColor true and available gives false || false = false, so it is locked;
        // dynamicColor true but unavailable gives false || true = true, so the seed stays editable
        // even with the hidden switch still set.
        SeedColorPicker(
                appearance = appearance,
                enabled = !appearance.dynamicColor || !dynamicColorAvailable,
                onSelect = { product.updateSettings(seedColor = it) },
        )
        Spacer(Modifier.height(16.dp))
        SettingLabel(stringResource(R.string.contrast))
        // Contrast is stored through its wire value, not the lowercased name used for the theme
        // above, so the two enums are persisted differently.
        SingleChoiceSegmented(
                choices = listOf(
                        Choice(AppContrast.Standard, stringResource(R.string.contrast_standard)),
                        Choice(AppContrast.Medium, stringResource(R.string.contrast_medium)),
                        Choice(AppContrast.High, stringResource(R.string.contrast_high)),
                ),
                selected = appearance.contrast,
                onSelect = { product.updateSettings(contrast = it.wire) },
        )
        SectionDivider()

        // === Language — in-app switcher ===
        SectionHeader(stringResource(R.string.language))
        // Tags are split on both commas and hyphens, so "ru-RU,en" yields "ru"; any other result,
        // including "" when no app locale is set, shows English as selected. The highlight reads
        // the application locale list, not the product settings, so it changes only when those
        // locales change.
        SingleChoiceSegmented(
                choices = listOf(
                        Choice("en", stringResource(R.string.language_english)),
                        Choice("ru", stringResource(R.string.language_russian)),
                ),
                selected = if (language == "ru") "ru" else "en",
                onSelect = { product.updateSettings(language = it) },
        )
        SectionDivider()

        // === Algorithm — which scheduler computes the next review ===
        SectionHeader(stringResource(R.string.algorithm))
        // A blank stored algorithm such as "" is shown as SM2; non-blank values pass through
        // unchanged.
        SingleChoiceSegmented(
                choices = listOf(
                        Choice(Schedulers.SM2, stringResource(R.string.algorithm_sm2)),
                        Choice(Schedulers.FSRS, stringResource(R.string.algorithm_fsrs)),
                ),
                selected = state.algorithm.takeUnless { it.isBlank() } ?: Schedulers.SM2,
                onSelect = { product.updateSettings(algorithm = it) },
        )
        SectionDivider()

        // === Account ===
        SectionHeader(stringResource(R.string.account_section))
        // The two account buttons differ only in the argument to requestLogout: this one uses the
        // default, the one below passes true.
        OutlinedButton(
                onClick = { auth.requestLogout() },
                modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.sign_out))
        }
        TextButton(
                onClick = { auth.requestLogout(true) },
                modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.sign_out_everywhere))
        }

        Text(
                text = stringResource(R.string.settings_footer),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    // === Sign-out confirmation dialog ===
    // Shows a plurals-aware count of unsynced items.
    authUi.logoutConfirmation?.let { confirmation ->
        AlertDialog(
            onDismissRequest = { auth.cancelLogout() },
            confirmButton = {
                Button(onClick = { auth.confirmLogout() }) {
                    // Only this button calls confirmLogout; both Cancel and dismissing the dialog
                    // by tapping outside or pressing back call cancelLogout. The dialog stays up
                    // while logoutConfirmation is non-null, and unsyncedCount is passed twice to
                    // pluralStringResource, once to pick the plural form and once as the format
                    // argument.
                    Text(stringResource(R.string.sign_out_anyway))
                }
            },
            dismissButton = {
                TextButton(onClick = { auth.cancelLogout() }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.sign_out_unsynced_title)) },
            text = {
                Text(
                    pluralStringResource(
                        R.plurals.sign_out_unsynced_message,
                        confirmation.unsyncedCount,
                        confirmation.unsyncedCount,
                    ),
                )
            },
        )
    }
}

/**
 * Seed-colour picker — one swatch per preset in [SEED_PRESETS], coloured for the current theme mode and contrast
 * via [seedSwatchColors]. The selected colour gets a check mark. Disabled while dynamic colour overrides the seed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SeedColorPicker(appearance: AppearanceSettings, enabled: Boolean, onSelect: (String) -> Unit) {
    // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits from the other uiMode flags;
    // reading LocalConfiguration makes this recompose when the system switches between light and
    // dark.
    val systemDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    // System mode follows the device night flag, so swatches are coloured for the same light or
    // dark choice the selected mode implies.
    val isDark = when (appearance.themeMode) {
        AppThemeMode.Dark -> true
        AppThemeMode.Light -> false
        AppThemeMode.System -> systemDark
    }
    val selectedHex = effectiveSeedHex(appearance.seedColor)
    SettingLabel(stringResource(R.string.seed_color))
    // When locked, the description switches to the seed_color_locked text, which tells the user
    // why taps on the swatches do nothing.
    Text(
            text = stringResource(if (enabled) R.string.seed_color_description else R.string.seed_color_locked),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(bottom = 12.dp),
    )
    // Wrapping group of swatches; picking the default preset stores an empty seed.
    FlowRow(
            modifier = Modifier.fillMaxWidth().selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Selection is exact string equality between preset.hex and selectedHex, so case and
        // format must match. Choosing BRAND_SEED_HEX stores "", and that swatch shows as selected only
        // if effectiveSeedHex turns the stored "" back into the same hex.
        SEED_PRESETS.forEach { preset ->
            SeedSwatch(
                    preset = preset,
                    selected = preset.hex == selectedHex,
                    enabled = enabled,
                    isDark = isDark,
                    contrast = appearance.contrast,
                    onSelect = { onSelect(if (preset.hex == BRAND_SEED_HEX) "" else preset.hex) },
            )
        }
    }
}

/**
 * One seed swatch — a coloured circle with a label beneath. The fill and check-mark colours come from
 * [seedSwatchColors] for the live theme/contrast; the selected swatch gets a thicker border and a check mark.
 */
@Composable
private fun SeedSwatch(
    preset: SeedPreset, selected: Boolean, enabled: Boolean, isDark: Boolean, contrast: AppContrast, onSelect: () -> Unit,
) {
    val label = stringResource(preset.labelRes)
    // Keying remember on hex, dark flag and contrast recomputes the colour pair only when one of
    // them changes, not on recompositions caused by a selection change.
    val (fill, checkTint) = remember(preset.hex, isDark, contrast) { seedSwatchColors(preset.hex, isDark, contrast) }
    val outline = MaterialTheme.colorScheme.outline
    // clip comes before selectable so the press ripple is bounded by the medium shape;
    // Role.RadioButton together with the parent's selectableGroup makes the swatches read as one
    // radio group, and enabled = false stops onSelect from firing.
    Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .size(72.dp, 96.dp)
                .clip(MaterialTheme.shapes.medium)
                .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onSelect)
                .padding(horizontal = 2.dp, vertical = 4.dp),
    ) {
        // Disabled swatches draw the fill at 38% alpha. The border is applied after background, so
        // it is drawn over the fill's edge, and selection swaps a 1dp outlineVariant ring for a
        // 3dp outline ring.
        Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(if (enabled) fill else fill.copy(alpha = 0.38f))
                    .border(
                            width = if (selected) 3.dp else 1.dp,
                            color = if (selected) outline else MaterialTheme.colorScheme.outlineVariant,
                            shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
        ) {
            if (selected) {
                // contentDescription is null because the selected state is already exposed through
                // the selectable semantics on the tile.
                Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = checkTint,
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // Labels wrap to at most two lines inside the 72dp tile and are then ellipsized; the
        // disabled colour uses the same 0.38 alpha as the swatch fill.
        Text(
                text = label,
                color = if (enabled) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f),
                style = MaterialTheme.typography.labelSmall,
                maxLines = 2,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Section heading with a top and a larger bottom gap. */
@Composable
private fun SectionHeader(text: String) {
    // The 12dp bottom gap is larger than the 8dp below SettingLabel, separating a section title
    // from its first sub-label.
    Text(
            text = text,
            modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
            style = MaterialTheme.typography.titleMedium,
    )
}

/** Divider between setting sections with generous vertical padding. */
@Composable
private fun SectionDivider() {
    // The 24dp padding applies above and below the line, giving 48dp between sections, plus the
    // next header's own 8dp top gap.
    HorizontalDivider(modifier = Modifier.padding(vertical = 24.dp), color = MaterialTheme.colorScheme.outlineVariant)
}

/** Setting sub-label (e.g. "Theme", "Contrast") with a bottom gap. */
@Composable
private fun SettingLabel(text: String) {
    Text(
            text = text,
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/** A toggle row with a title + description; the whole row toggles the switch. */
@Composable
private fun SwitchRow(title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable on the whole row gives one touch target with Role.Switch semantics and a minimum
    // height of 56dp. onValueChange receives the negated value, so a tap while checked is true
    // reports false.
    Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).toggleable(
                    value = checked,
                    role = Role.Switch,
                    onValueChange = onCheckedChange,
            ),
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text take all the width the switch and spacer leave, pushing the
        // switch to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.width(16.dp))
        // onCheckedChange = null makes the switch display-only, so taps land on the row's
        // toggleable and are not handled twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}
