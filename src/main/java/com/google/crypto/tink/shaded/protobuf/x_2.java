/*
 * Abstract RandomAccess base declaring two abstract int-taking methods.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

public abstract class x_2 extends b_2 implements RandomAccess, Y_2 {
    public abstract void g(int i);

    public abstract void l(int i);
}
