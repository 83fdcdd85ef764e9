/*
 * Renders a flashcard review screen. The card shows the front, and a tap on the card or the reveal
 * button shows the back. The user then rates the card with one of four buttons, or by dragging the
 * card horizontally past 96dp: right rates Good and left rates Again. Swipe state lives in
 * `offsetX`, `revealed` and `pendingRating`, all remembered per `cardKey`. A drag updates
 * `offsetX`. A drag that ends past the threshold sets `pendingRating`, which throws the card off
 * screen; after 180 ms `rate` plays feedback, resets state and calls `onRate`. Interval labels on
 * the buttons come from `intervalLabelParts` via `formatIntervalDays`.
 */
package com.ixsalor.flashcards.ui.review

import android.view.SoundEffectConstants
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingFlat
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowRight
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.data.scheduler.Ratings
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import java.util.Locale

/**
 * Chooses which Material button style `RatingButton` draws.
 */
private enum class RatingEmphasis { Primary, Supporting, Alternative }

/**
 * Unit half of the pair that `intervalLabelParts` returns; `formatIntervalDays` maps each value to
 * its own string resource.
 */
enum class IntervalUnit { Minutes, Hours, Days }

@Composable
private fun RatingButton(
    emphasis: RatingEmphasis,
    label: String,
    interval: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // With no interval the spoken description is just the label; otherwise both go into one
    // formatted resource, so a screen reader hears label and interval together.
    val description = if (interval.isBlank()) label else stringResource(R.string.rating_with_interval, label, interval)
    val contentModifier = modifier.heightIn(min = 56.dp)
    // The same content lambda is shared by all three button styles, so icon, spacing and text stay
    // identical whatever the emphasis.
    val content: @Composable RowScope.() -> Unit = {
        Icon(icon, null, Modifier.size(20.dp))
        Spacer(Modifier.size(8.dp))
        Column(Modifier.clearAndSetSemantics { contentDescription = description }) {
            Text(
                label,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
            // A blank interval drops the second line entirely rather than leaving an empty row.
            if (interval.isNotBlank()) Text(interval, style = MaterialTheme.typography.labelSmall)
        }
    }
    // Primary draws a filled `Button`, Supporting a `FilledTonalButton` and Alternative a
    // `TextButton`, all with the same 56dp minimum height and padding.
    when (emphasis) {
        RatingEmphasis.Primary -> Button(
            onClick = onClick,
            modifier = contentModifier,
            contentPadding = ButtonDefaults.ContentPadding,
            content = content,
        )
        RatingEmphasis.Supporting -> FilledTonalButton(
            onClick = onClick,
            modifier = contentModifier,
            contentPadding = ButtonDefaults.ContentPadding,
            content = content,
        )
        RatingEmphasis.Alternative -> TextButton(
            onClick = onClick,
            modifier = contentModifier,
            contentPadding = ButtonDefaults.ContentPadding,
            content = content,
        )
    }
}

/**
 * Badge shown beside the card during a drag; `progress` (0 to 1) is used directly as alpha, so it
 * fades in as the drag nears the threshold.
 */
@Composable
private fun SwipeIntent(
    towardsGood: Boolean,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // `towardsGood` picks the label, colors and icon together, so the badge matches the Good or
    // Again outcome that `onDragEnd` would commit.
    val label = stringResource(if (towardsGood) R.string.good else R.string.again)
    Surface(
        modifier = modifier.alpha(progress),
        shape = MaterialTheme.shapes.large,
        color = if (towardsGood) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.errorContainer,
        contentColor = if (towardsGood) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onErrorContainer,
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(if (towardsGood) Icons.Rounded.Check else Icons.Rounded.Replay, null, Modifier.size(18.dp))
            Spacer(Modifier.size(6.dp))
            Text(label, style = MaterialTheme.typography.labelLarge)
        }
    }
}

@Composable
fun SwipeableCard(
    cardKey: Any,
    front: String,
    back: String,
    onRate: (Int) -> Unit,
    intervalDays: Map<Int, Double> = emptyMap(),
    frontDetail: String? = null,
    backDetail: String? = null,
    trailingHeader: @Composable (Boolean) -> Unit = { },
) {
    // Keying on `cardKey` means a new card starts centered, with the answer hidden and no pending
    // rating.
    var offsetX by remember(cardKey) { mutableFloatStateOf(0f) }
    var revealed by remember(cardKey) { mutableStateOf(false) }
    var pendingRating by remember(cardKey) { mutableStateOf<Int?>(null) }
    // Threshold converted to pixels for the current density; at density 2.0 it is 192px, and
    // `offsetX` is compared against it in pixels.
    val threshold = with(LocalDensity.current) { 96.dp.toPx() }
    val haptics = LocalHapticFeedback.current
    val view = LocalView.current

    // Shared end point for the buttons and the swipe path. It resets `revealed` and `offsetX`
    // before `onRate`, so the card returns to its hidden, centered state even if the caller keeps
    // the same `cardKey`.
    fun rate(rating: Int) {
        view.playSoundEffect(SoundEffectConstants.CLICK)
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        revealed = false
        offsetX = 0f
        onRate(rating)
    }

    // While no rating is pending, the animation follows `offsetX`; each drag delta retargets the
    // 220 ms tween. A pending Again or Good retargets to -1400 or +1400 pixels, throwing the card
    // off that side.
    val animatedX by animateFloatAsState(
        targetValue = when (pendingRating) {
            Ratings.AGAIN -> -1400f
            Ratings.GOOD -> 1400f
            else -> offsetX
        },
        animationSpec = tween(durationMillis = 220, easing = FastOutSlowInEasing),
        label = "cardX",
    )
    // Fraction of the threshold reached, clamped to 1. With a 192px threshold, `animatedX` of -96
    // gives 0.5, and anything past ±192 gives 1.
    val intentProgress = (abs(animatedX) / threshold).coerceIn(0f, 1f)
    val scheme = MaterialTheme.colorScheme
    // Zero counts as the Good side; at rest this has no visible effect because the tint blend and
    // the badge both depend on progress.
    val towardsGood = animatedX >= 0f
    // Blends the card color at most 16% toward primary or error; at progress 0.5 the blend is 8%.
    val containerTint = lerp(
        scheme.surfaceContainerLowest,
        if (towardsGood) scheme.primary else scheme.error,
        0.16f * intentProgress,
    )
    val revealActionLabel = stringResource(R.string.reveal_answer_action)

    // Lets the card fly off screen before the rating is reported.
    LaunchedEffect(pendingRating) {
        // The effect also relaunches when it clears `pendingRating` itself; this null check makes
        // that second run do nothing.
        val rating = pendingRating ?: return@LaunchedEffect
        // 180 ms is shorter than the 220 ms tween, so the rating is reported while the card is
        // still moving out.
        delay(180)
        // Cleared before `rate`, so the animation target falls back to `offsetX`, which `rate`
        // then sets to 0.
        pendingRating = null
        rate(rating)
    }

    Column(
        Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Takes all height not used by the buttons below; the badge overlays this Box on top of
        // the card.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            Card(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        translationX = animatedX
                        // Rotation in degrees follows the offset: 192px tilts about 3.2°, and the
                        // 1400px throw about 23.3°.
                        rotationZ = animatedX / 60f
                    }
                    .clip(MaterialTheme.shapes.extraLarge)
                    .clickable(enabled = !revealed, onClickLabel = revealActionLabel, role = Role.Button) {
                        view.playSoundEffect(SoundEffectConstants.CLICK)
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        revealed = true
                    }
                    .pointerInput(revealed, cardKey) {
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (revealed && abs(offsetX) >= threshold) {
                                    // The sign picks the side. Zero cannot reach here because the
                                    // threshold is positive.
                                    pendingRating = if (offsetX > 0) Ratings.GOOD else Ratings.AGAIN
                                } else {
                                    offsetX = 0f
                                }
                            },
                        ) { change, drag ->
                            if (revealed && pendingRating == null) {
                                change.consume()
                                offsetX += drag
                            }
                        }
                    },
                shape = MaterialTheme.shapes.extraLarge,
                colors = CardDefaults.cardColors(containerColor = containerTint),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            ) {
                Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Rounded.Lightbulb, null, Modifier.size(20.dp), tint = scheme.onSurfaceVariant)
                        Spacer(Modifier.size(8.dp))
                        Text(
                            stringResource(if (revealed) R.string.answer else R.string.question),
                            color = scheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Spacer(Modifier.weight(1f))
                        // The caller's header slot receives the reveal state, so it can change
                        // with the card's face.
                        trailingHeader(revealed)
                    }
                    // The weighted Box centers the front and back text between the header row and
                    // the hint.
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                front,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.headlineMedium,
                            )
                            if (!frontDetail.isNullOrBlank()) {
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    frontDetail,
                                    color = scheme.onSurfaceVariant,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                            // The back and its detail expand in below the front, so the front
                            // stays visible after reveal.
                            AnimatedVisibility(
                                visible = revealed,
                                enter = fadeIn() + expandVertically(),
                                exit = fadeOut() + shrinkVertically(),
                            ) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Spacer(Modifier.height(24.dp))
                                    HorizontalDivider(color = scheme.outlineVariant)
                                    Spacer(Modifier.height(24.dp))
                                    Text(
                                        back,
                                        color = scheme.primary,
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.headlineSmall,
                                    )
                                    if (!backDetail.isNullOrBlank()) {
                                        Spacer(Modifier.height(12.dp))
                                        Text(
                                            backDetail,
                                            color = scheme.onSurfaceVariant,
                                            textAlign = TextAlign.Center,
                                            style = MaterialTheme.typography.bodyLarge,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The hint below the text switches from the tap prompt to the swipe hint once
                    // the answer is shown.
                    Text(
                        stringResource(if (revealed) R.string.swipe_hint else R.string.tap_to_reveal),
                        color = scheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The badge appears only after reveal and past 5% progress; with a 192px threshold,
            // that means more than 9.6px of movement.
            if (intentProgress > 0.05f && revealed) {
                SwipeIntent(
                    towardsGood = towardsGood,
                    progress = intentProgress,
                    modifier = Modifier
                        .align(if (towardsGood) Alignment.CenterEnd else Alignment.CenterStart)
                        .padding(16.dp),
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // Before reveal, the only action is reveal; afterwards, swipe labels and a two-by-two grid
        // of rating buttons replace it.
        if (!revealed) {
            Button(
                onClick = {
                    view.playSoundEffect(SoundEffectConstants.CLICK)
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    revealed = true
                },
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            ) { Text(stringResource(R.string.reveal_answer_action)) }
        } else {
            // Text cues that match the swipe directions handled in `onDragEnd`.
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
                Text(
                    "← ${stringResource(R.string.again)}",
                    color = scheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    "${stringResource(R.string.good)} →",
                    color = scheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A rating missing from `intervalDays` gets an empty interval, so its button shows
                // only the label. Button taps call `rate` directly, without the throw-off
                // animation.
                RatingButton(
                    emphasis = RatingEmphasis.Alternative,
                    label = stringResource(R.string.again),
                    interval = intervalDays[Ratings.AGAIN]?.let { formatIntervalDays(it) } ?: "",
                    icon = Icons.Rounded.Replay,
                    modifier = Modifier.weight(1f),
                    onClick = { rate(Ratings.AGAIN) },
                )
                RatingButton(
                    emphasis = RatingEmphasis.Alternative,
                    label = stringResource(R.string.hard),
                    interval = intervalDays[Ratings.HARD]?.let { formatIntervalDays(it) } ?: "",
                    icon = Icons.AutoMirrored.Rounded.TrendingFlat,
                    modifier = Modifier.weight(1f),
                    onClick = { rate(Ratings.HARD) },
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                RatingButton(
                    emphasis = RatingEmphasis.Primary,
                    label = stringResource(R.string.good),
                    interval = intervalDays[Ratings.GOOD]?.let { formatIntervalDays(it) } ?: "",
                    icon = Icons.Rounded.Check,
                    modifier = Modifier.weight(1f),
                    onClick = { rate(Ratings.GOOD) },
                )
                // Easy is reachable only by button; swiping yields only Again or Good.
                RatingButton(
                    emphasis = RatingEmphasis.Supporting,
                    label = stringResource(R.string.easy),
                    interval = intervalDays[Ratings.EASY]?.let { formatIntervalDays(it) } ?: "",
                    icon = Icons.Rounded.KeyboardDoubleArrowRight,
                    modifier = Modifier.weight(1f),
                    onClick = { rate(Ratings.EASY) },
                )
            }
        }
    }
}

/**
 * Turns a length in days into a display value and unit. For example, 0.03 days is 43.2 minutes, so
 * it returns "43" Minutes, and 0.5 days returns "12" Hours. 2.5 days returns a one-decimal value
 * of 2.5 in Days, written with the default locale's decimal separator. 3.0 days and 12.6 days
 * return "3" and "13" Days.
 */
fun intervalLabelParts(days: Double): Pair<String, IntervalUnit> {
    val hours = days * 24
    val minutes = hours * 60
    return when {
        // Clamping keeps the minute value from 1 to 59: zero or negative input shows "1", and 59.6
        // minutes, which rounds to 60, shows "59".
        minutes < 60.0 -> Pair(minutes.roundToInt().coerceIn(1, 59).toString(), IntervalUnit.Minutes)
        // Rounding can reach the next unit's boundary; 0.999 days is 23.98 hours and shows "24"
        // Hours.
        days < 1.0 -> Pair(hours.roundToInt().toString(), IntervalUnit.Hours)
        // One decimal is used only below 10 days and only when the value is not already whole;
        // longer or whole intervals fall to the rounded branch.
        days < 10.0 && days.roundToLong().toDouble() != days -> {
            Pair(String.format(Locale.getDefault(), "%.1f", days), IntervalUnit.Days)
        }
        else -> Pair(days.roundToLong().toString(), IntervalUnit.Days)
    }
}

/**
 * Composable only because it reads string resources. It formats the value from
 * `intervalLabelParts` into the resource for its unit.
 */
@Composable
private fun formatIntervalDays(days: Double): String {
    val (value, unit) = intervalLabelParts(days)
    return when (unit) {
        IntervalUnit.Minutes -> stringResource(R.string.interval_minutes, value)
        IntervalUnit.Hours -> stringResource(R.string.interval_hours, value)
        IntervalUnit.Days -> stringResource(R.string.interval_days, value)
    }
}
