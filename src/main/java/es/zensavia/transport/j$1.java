package es.zensavia.transport;

import es.zensavia.transport.f.f$a;

final class j$1 {
    static final int[] a_2 = new int[f$a.a().length];

    static {
        try {
            int[] table = a_2;
            int first = f$a.a;
            table[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int[] table = a_2;
            int second = f$a.b;
            table[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            int[] table = a_2;
            int third = f$a.c;
            table[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
