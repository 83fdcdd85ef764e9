/*
 * Combines a captured media list with the CardAudioUiState passed to invoke. Kinds 0 and 1 go to
 * the playLatestFor helpers withMediaLoaded and withMediaList, and any other kind goes to
 * refreshMedia's withRefreshedMedia.
 */
package com.ixsalor.flashcards.ui.tts;

import M2.k_2;

import java.util.List;

public final class CardAudioStateListAction implements k_2 {

    public final int kind;

    public final List items;

    public CardAudioStateListAction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return CardAudioViewModel$playLatestFor$1.withMediaLoaded(this.items, (CardAudioUiState) input);
            case 1:
                return CardAudioViewModel$playLatestFor$1.withMediaList(this.items, (CardAudioUiState) input);
            default:
                return CardAudioViewModel$refreshMedia$1.withRefreshedMedia(this.items, (CardAudioUiState) input);
        }
    }
}
