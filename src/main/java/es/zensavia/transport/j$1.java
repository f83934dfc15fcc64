/*
 * Fills a case table sized by f$a.a(), setting slots 0, 1 and 2 to 1, 2 and 3; each slot sits in
 * its own try, so a missing f$a field leaves only that slot at 0.
 */
package es.zensavia.transport;

import es.zensavia.transport.f.f$a;

final class j$1 {
    static final int[] kindCases = new int[f$a.a().length];

    static {
        try {
            int[] table = kindCases;
            int first = f$a.a;
            table[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            int[] table = kindCases;
            int second = f$a.b;
            table[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            int[] table = kindCases;
            int third = f$a.c;
            table[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
