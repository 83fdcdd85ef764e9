/*
 * Pairs a captured error and CardAudioViewModel with the CardAudioUiState given to invoke, and
 * forwards all three to an error handler chosen by kind. Kinds 0, 1 and 2 go to the playLatestFor,
 * refreshMedia and requestSynthesis handlers. Any other kind goes directly to
 * CardAudioViewModel.withAudioError, and an input that is not a CardAudioUiState makes the cast
 * throw.
 */
package com.ixsalor.flashcards.ui.tts;

import M2.k_2;

public final class CardAudioErrorAction implements k_2 {

    public final int kind;

    public final Throwable error;

    public final CardAudioViewModel viewModel;

    /**
     * The arguments come in the order viewModel, error, kind, although the fields are assigned
     * kind first. The error is stored exactly as given, including null.
     */
    public CardAudioErrorAction(CardAudioViewModel viewModel, Throwable error, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.error = error;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                Throwable error = this.error;
                CardAudioUiState state = (CardAudioUiState) input;
                return CardAudioViewModel$playLatestFor$1.withAudioError(this.viewModel, error, state);
            }
            case 1: {
                Throwable error2 = this.error;
                CardAudioUiState state2 = (CardAudioUiState) input;
                return CardAudioViewModel$refreshMedia$1.withRefreshError(this.viewModel, error2, state2);
            }
            case 2: {
                Throwable error3 = this.error;
                CardAudioUiState state3 = (CardAudioUiState) input;
                return CardAudioViewModel$requestSynthesis$1.withSynthesisError(this.viewModel, error3, state3);
            }
            default: {
                Throwable error4 = this.error;
                CardAudioUiState state4 = (CardAudioUiState) input;
                return CardAudioViewModel.withAudioError(this.viewModel, error4, state4);
            }
        }
    }
}
