/*
 * Keeps a lazily filled static registry of X509 certificates, keyed first by store name and then
 * by alias. It puts in one store built from the es.zensavia.transport.d.b singleton and one built
 * from the ru.centerinform.crypto.b singleton. The public lookups fill the registry on first use
 * while it is empty, then either list aliases per store or return one store's map. Other helpers
 * read the current certificate or alias straight from those singletons, check a certificate's
 * validity window, or pull one attribute from the transport subject name. A bootstrap method links
 * call sites by decoding a packed string into a class, a member and a descriptor.
 */
package es.zensavia.transport.c;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.Principal;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class a {
    private static final Logger logger = LoggerFactory.getLogger(a.class);

    /**
     * Shared by all lookups; empty means not yet filled, so initCertificates runs again on any
     * call that finds it empty.
     */
    private static Map<String, Map<String, X509Certificate>> certificates = new HashMap<String, Map<String, X509Certificate>>();

    /**
     * Writes into the shared map instead of building a new one, so the returned value is that same
     * map; each put replaces any store already held under the same key.
     */
    private static Map<String, Map<String, X509Certificate>> initCertificates() {

        // ADD TRANSPORT CERTIFICATE
        Map<String, X509Certificate> transportCertificates = new HashMap<String, X509Certificate>();
        es.zensavia.transport.d.b transport = es.zensavia.transport.d.b.a();
        // Each inner map holds one entry, an alias mapped to its certificate.
        transportCertificates.put(transport.i(), transport.d());
        certificates.put(b$d.y(""), transportCertificates);

        // ADD CRYPTO CERTIFICATE
        Map<String, X509Certificate> cryptoTransportCertificates = new HashMap<String, X509Certificate>();
        ru.centerinform.crypto.b cryptopro = ru.centerinform.crypto.b.a();
        cryptoTransportCertificates.put(cryptopro.f(), cryptopro.e());
        certificates.put(b$d.y(""), cryptoTransportCertificates);
        return certificates;
    }

    public static Map<String, List<String>> a() {
        if (certificates.isEmpty()) {
            initCertificates();
        }
        // Copies the keys into fresh lists, so callers can change the result without touching the
        // registry; a store with no aliases yields an empty list.
        Map<String, List<String>> aliases = new HashMap<String, List<String>>();
        for (String storeName : certificates.keySet()) {
            List<String> storeAliases = new ArrayList<String>();
            for (String alias : certificates.get(storeName).keySet()) {
                storeAliases.add(alias);
            }
            aliases.put(storeName, storeAliases);
        }
        return aliases;
    }

    public static Map<String, X509Certificate> a(String store) {
        if (certificates.isEmpty()) {
            initCertificates();
        }
        // An unknown store and a store with an empty map fail the same way; otherwise the
        // registry's own inner map is returned, not a copy.
        Map<String, X509Certificate> storeCertificates = certificates.get(store);
        if (storeCertificates == null || storeCertificates.isEmpty()) {
            throw new IllegalArgumentException(b$d.y("") + store + b$d.y(""));
        }
        return storeCertificates;
    }

    public static String a(X509Certificate certificate) {
        // Starts with one message and replaces it only when checkValidity, which compares against
        // the current time, reports the certificate expired or not yet valid.
        String message = b$c.R("");
        try {
            certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            message = b$c.R("");
        } catch (CertificateNotYetValidException e) {
            message = b$c.R("");
        }
        return message;
    }

    public static String b() {
        // Read from the singleton on every call, not from the registry, so the result follows the
        // singleton even after the registry is filled.
        es.zensavia.transport.d.b transport = es.zensavia.transport.d.b.a();
        return transport.i();
    }

    public static X509Certificate c() {
        es.zensavia.transport.d.b transport = es.zensavia.transport.d.b.a();
        return transport.d();
    }

    public static String d() {
        es.zensavia.transport.d.b transport = es.zensavia.transport.d.b.a();
        // Returned when the subject has no matching attribute or its name cannot be parsed.
        String name = b$c.R("");
        Principal principal = transport.d().getSubjectDN();
        String dName = principal.getName();
        try {
            LdapName ldapName = new LdapName(dName);
            // Only the first RDN whose type matches counts, in the order getRdns returns them.
            for (Rdn rdn : ldapName.getRdns()) {
                String type = rdn.getType();
                if (b$c.R("").equals(type)) {
                    name = (String) rdn.getValue();
                    break;
                }
            }
        } catch (InvalidNameException e) {
            // A parse failure is logged, not thrown, so callers get the default name.
            logger.warn(b$c.R(""), e);
        }
        return name;
    }

    public static X509Certificate e() {
        ru.centerinform.crypto.b crypto = ru.centerinform.crypto.b.a();
        return crypto.e();
    }

    public static String f() {
        ru.centerinform.crypto.b crypto = ru.centerinform.crypto.b.a();
        return crypto.f();
    }

    // Resolves a call site: data is decoded with key p into the owner class, member name and descriptor
    private static Object bootstrap(MethodHandles.Lookup lookup, String p, MethodType type, String data) {
        try {

            // The key needs at least eight chars; each pair is packed into one int with the first
            // char in the low 16 bits, so 0x0001 and 0x0002 give 0x00020001.
            char[] key = p.toCharArray();
            int[] intKey = {
                    (int) key[0] | (((int) key[1]) << 16),
                    (int) key[2] | (((int) key[3]) << 16),
                    (int) key[4] | (((int) key[5]) << 16),
                    (int) key[6] | (((int) key[7]) << 16)};
            char[] d = data.toCharArray();
            // i, j, g and l carry over across blocks, so each block of eight chars uses a
            // keystream that depends on every earlier block.
            for (int i = 0, j = 0, g = 0, l = 0, n = 0, size = d.length; n < size; n++) {
                if (n % 8 == 0) {
                    int r = 0;
                    // Runs 48 rounds per block; round r mixes in intKey[r % 4] plus r, so round 5
                    // adds intKey[1] + 5.
                    while (r <= 47) {
                        int index = intKey[r % 4];
                        j += i + (i << 6 ^ i >> 8) + (index + r);
                        i += j + (j << 6 ^ j >> 8) + (index + r);
                        l += g + (g << 6 ^ g >> 8) + (index + r);
                        g += l + (l << 6 ^ l >> 8) + (index + r);
                        r++;
                    }
                }
                // Each char is XORed with a 16-bit slice: the high half of i or g, or the low half
                // of j or l, with slots 4 to 7 repeating slots 0 to 3.
                switch (n % 8) {
                    case 0:
                        d[n] ^= (char) (i >> 16);
                        break;
                    case 1:
                        d[n] ^= (char) j;
                        break;
                    case 2:
                        d[n] ^= (char) (g >> 16);
                        break;
                    case 3:
                        d[n] ^= (char) l;
                        break;
                    case 4:
                        d[n] ^= (char) (i >> 16);
                        break;
                    case 5:
                        d[n] ^= (char) j;
                        break;
                    case 6:
                        d[n] ^= (char) (g >> 16);
                        break;
                    case 7:
                        d[n] ^= (char) l;
                        break;
                }
            }
            // Decoded layout: d[0] is a tag, d[1] the class name length, and the name starts at
            // d[2]; then come the member name length, the member name, and the descriptor as the
            // rest. With d[1] = 5 the name spans d[2..6] and its length sits at d[7]; if d[7] = 3,
            // the descriptor starts at d[11].
            String name = new String(d, 2, d[1]);
            Class clazz = Class.forName(name);
            MethodHandle handle;
            switch (d[0]) {
                case '\u00b8':
                    handle = lookup.findStatic(clazz, new String(d, 3 + d[1], d[2 + d[1]]), MethodType.fromMethodDescriptorString(new String(d, 3 + d[1] + d[2 + d[1]], d.length - (3 + d[1] + d[2 + d[1]])), a.class.getClassLoader()));
                    break;
                default:
                    handle = lookup.findVirtual(clazz, new String(d, 3 + d[1], d[2 + d[1]]), MethodType.fromMethodDescriptorString(new String(d, 3 + d[1] + d[2 + d[1]], d.length - (3 + d[1] + d[2 + d[1]])), a.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the call site's type, and the constant site binds it
            // once.
            return new ConstantCallSite(handle.asType(type));
        } catch (Exception e) {
            // Any failure, from a short key to a missing class, surfaces as a BootstrapMethodError
            // with no cause attached.
            throw new BootstrapMethodError();
        }
    }
}
