/*
 * Captures a view model and a state object so a no-argument invoke can start one of two review
 * actions. Kind 0 hands a CardAudioViewModel and a CardDto to playLatest, and any other kind hands
 * a ProductViewModel and a ProductUiState to startSelectedDeckReview.
 */
package com.ixsalor.flashcards.ui.review;

import M2.a_2;

import com.ixsalor.flashcards.ProductUiState;
import com.ixsalor.flashcards.ProductViewModel;
import com.ixsalor.flashcards.api.CardDto;
import com.ixsalor.flashcards.ui.tts.CardAudioViewModel;

public final class ReviewCardAction implements a_2 {

    public final int kind;

    public final Object state;

    public final androidx.lifecycle.a_2 viewModel;

    /**
     * The parameters come in the order viewModel, state, kind. Because both fields have loose
     * declared types, mismatched values fail only when invoke casts them.
     */
    public ReviewCardAction(androidx.lifecycle.a_2 viewModel, Object state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ReviewScreenKt$ReviewContent$4$3.playLatest((CardAudioViewModel) this.viewModel, (CardDto) this.state);
            default:
                return ReviewScreenKt.startSelectedDeckReview((ProductViewModel) this.viewModel, (ProductUiState) this.state);
        }
    }
}
