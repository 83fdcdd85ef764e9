/*
 * Holds what a no-argument action needs to run either a deck operation through ProductViewModel or
 * speech through DeviceTts, with onDone passed along in both cases. The constructor used sets
 * kind, and that kind decides how invoke casts receiver, argument and extra.
 */
package com.ixsalor.flashcards.ui.decks;

import L.b0_2;

import M2.a_2;

import com.ixsalor.flashcards.ProductViewModel;
import com.ixsalor.flashcards.api.DeckDto;
import com.ixsalor.flashcards.ui.tts.DeviceTts;

public final class DeckSideEffectAction implements a_2 {
    public final int kind;
    public final Object receiver;

    public final Object argument;

    public final a_2 onDone;

    /**
     * Holds a b0_2 for kind 0 and the second String for kind 1.
     */
    public final Object extra;

    public DeckSideEffectAction(ProductViewModel productViewModel, DeckDto deckDto, a_2 onDone, b0_2 state) {
        this.kind = 0;
        this.receiver = productViewModel;
        this.argument = deckDto;
        this.onDone = onDone;
        this.extra = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                a_2 doneAction = onDone;
                b0_2 state = (b0_2) extra;
                return DecksScreenKt.y((ProductViewModel) receiver, (DeckDto) argument, doneAction, state);
            default:
                String str = (String) extra;
                a_2 doneAction2 = onDone;
                return DeviceTts.b((DeviceTts) receiver, (String) argument, str, doneAction2);
        }
    }

    /**
     * The two Strings are stored in argument and extra, and DeviceTts.b receives them in that same
     * order, ahead of onDone.
     */
    public DeckSideEffectAction(DeviceTts deviceTts, String str, String str2, a_2 onDone) {
        this.kind = 1;
        this.receiver = deviceTts;
        this.argument = str;
        this.extra = str2;
        this.onDone = onDone;
    }
}
