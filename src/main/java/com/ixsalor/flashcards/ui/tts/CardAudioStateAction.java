/*
 * Applies one of six helpers to the CardAudioUiState passed to invoke, with no captured data
 * beyond kind. Kinds 0 and 1 call withLoadingFlag and withRefreshingFlag. Kinds 2 to 4 call
 * markNoAudioYet, clearProcessingFlags and markSynthesisFailed, and any other kind calls
 * clearProcessing.
 */
package com.ixsalor.flashcards.ui.tts;

import M2.k_2;

public final class CardAudioStateAction implements k_2 {

    public final int kind;

    public CardAudioStateAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        CardAudioUiState state = (CardAudioUiState) input;
        switch (kind) {
            case 0:
                return CardAudioViewModel$playLatestFor$1.withLoadingFlag(state);
            case 1:
                return CardAudioViewModel$refreshMedia$1.withRefreshingFlag(state);
            case 2:
                return CardAudioViewModel.markNoAudioYet(state);
            case 3:
                return CardAudioViewModel.clearProcessingFlags(state);
            case 4:
                return CardAudioViewModel.markSynthesisFailed(state);
            default:
                return CardAudioViewModel.clearProcessing(state);
        }
    }
}
