/*
 * Forwards a captured source together with invoke's argument, with kind choosing the helper. Kinds
 * 0 and 1 pass a TtsJobDto and a CardAudioUiState to withSynthesisJob and withJob. Any other kind
 * passes a DeviceTts and an H to DeviceTtsKt.onDisposeEffect.
 */
package com.ixsalor.flashcards.ui.tts;

import L.H;

import M2.k_2;

import com.ixsalor.flashcards.api.TtsJobDto;

public final class CardAudioJobAction implements k_2 {

    public final int kind;

    public final Object source;

    public CardAudioJobAction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return CardAudioViewModel$requestSynthesis$1.withSynthesisJob((TtsJobDto) this.source, (CardAudioUiState) input);
            case 1:
                return CardAudioViewModel.withJob((TtsJobDto) this.source, (CardAudioUiState) input);
            default:
                return DeviceTtsKt.onDisposeEffect((DeviceTts) this.source, (H) input);
        }
    }
}
