/*
 * Restarts one of five composables with four captured values, the changed and defaults flag sets,
 * the m_2 argument and the int from p2. The four value fields are untyped and carry different
 * meanings per variant, so invoke() casts them to suit the variant. The six-argument constructor
 * always builds variant 0, the card list row. The seven-argument constructor takes the variant
 * explicitly for the choices list, the language picker, the JSON import dialog or the settings
 * content.
 */
package com.ixsalor.flashcards.ui.cards;

import L.m_2;

import M2.a_2;
import M2.k_2;
import M2.n_2;

import X.o_2;

import com.ixsalor.flashcards.AuthViewModel;
import com.ixsalor.flashcards.ProductUiState;
import com.ixsalor.flashcards.ProductViewModel;
import com.ixsalor.flashcards.api.CardDto;
import com.ixsalor.flashcards.ui.common.ChoicesKt;
import com.ixsalor.flashcards.ui.decks.LanguagePickerKt;
import com.ixsalor.flashcards.ui.imports.JsonImportDialogKt;
import com.ixsalor.flashcards.ui.imports.JsonImportViewModel;
import com.ixsalor.flashcards.ui.settings.SettingsScreenKt;

import java.util.List;

public final class CardListComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    /**
     * A CardDto for variant 0, a List for 1, a String for 2 and 3, and a ProductUiState for the
     * default.
     */
    public final Object subject;
    public final Object primary;
    /**
     * Cast to o_2 in every branch except variant 3, where it holds a JsonImportViewModel.
     */
    public final Object extra;
    public final Object secondary;
    public final int changed;
    public final int defaults;

    public CardListComposable(CardDto card, a_2 firstAction, o_2 modifier, a_2 secondAction, int changed, int defaults) {
        this.variant = 0;
        this.subject = card;
        this.primary = firstAction;
        this.extra = modifier;
        this.secondary = secondAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any variant above 3, or any negative value, reaches the settings content branch.
        switch (this.variant) {
            case 0:
                CardDto cardDto = (CardDto) this.subject;
                a_2 firstAction = (a_2) this.primary;
                o_2 modifier = (o_2) this.extra;
                a_2 secondAction = (a_2) this.secondary;
                int changed = this.changed;
                return CardListRowKt.CardListRowWithComposer(cardDto, firstAction, modifier, secondAction, changed, this.defaults, (m_2) p1, ((Integer) p2).intValue());
            case 1:
                // primary is passed as a plain Object with no cast, while secondary must be a k_2
                // and extra an o_2.
                return ChoicesKt.choicesRecompose((List) this.subject, this.primary, (k_2) this.secondary, (o_2) this.extra, this.changed, this.defaults, (m_2) p1, ((Integer) p2).intValue());
            case 2:
                return LanguagePickerKt.restartLanguageField((String) this.subject, (String) this.primary, (k_2) this.secondary, (o_2) this.extra, this.changed, this.defaults, (m_2) p1, ((Integer) p2).intValue());
            case 3:
                return JsonImportDialogKt.jsonImportDialogEntry((String) this.subject, (a_2) this.primary, (a_2) this.secondary, (JsonImportViewModel) this.extra, this.changed, this.defaults, (m_2) p1, ((Integer) p2).intValue());
            default:
                return SettingsScreenKt.settingsContentComposable((ProductUiState) this.subject, (AuthViewModel) this.primary, (ProductViewModel) this.secondary, (o_2) this.extra, this.changed, this.defaults, (m_2) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * secondary comes before extra here, whereas the six-argument constructor takes the o_2
     * modifier third. Callers must follow the order of whichever constructor they use.
     */
    public CardListComposable(Object subject, Object primary, Object secondary, Object extra, int changed, int defaults, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }
}
