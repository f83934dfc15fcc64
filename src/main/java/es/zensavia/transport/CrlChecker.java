/*
 * Checks an X.509 certificate against the certificate revocation lists whose addresses are read
 * from one of its extensions. checkRevocation asks extractUrls for those addresses, then for each
 * one opens a stream through openUrl, parses a CRL and throws IllegalStateException if that list
 * marks the certificate revoked. Nearly every string, list, stream and certificate operation goes
 * through a small private wrapper that links a CallSite on first use with a bootstrap method. Each
 * wrapper caches that CallSite, or the LinkageError that linking raised, in its own cell of the
 * shared Linkage.CS array. Later calls reuse the cached cell, so a failed link keeps failing.
 */
package es.zensavia.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrlChecker
{
    /**
     * Passed to getExtensionValue, so it must hold the dotted OID string of the extension that
     * extractUrls reads addresses from; it is computed once, when the class initialises.
     */
    private static String extensionOid = e$Transport$a.q( "" );
    private static final Logger LOGGER = LoggerFactory.getLogger( CrlChecker.class );

    /**
     * Returns the pieces of the extension's value that pass the key test below, in the order
     * found. The list is a new, mutable LinkedList and comes back empty when the extension is
     * absent or no piece qualifies. checkRevocation passes an X509Certificate here, which
     * implements X509Extension.
     */
    private static List<String> extractUrls( X509Extension x509Extension )
    {
        LOGGER.debug( e$Transport$a.q( "" ) );

        // getExtensionValue returns the DER-encoded OCTET STRING wrapping the extension, or null
        // when it is absent. The raw bytes, tag and length included, are scanned as text below
        // instead of being parsed as ASN.1.
        byte[] crlDER = x509Extension.getExtensionValue( extensionOid );

        List<String> urls = new LinkedList<>();

        if ( crlDER == null )
        {
            return urls;
        }

        String rawString;
        // The charset name comes from e$Transport$a.q. If the JVM does not support it, the
        // platform default charset is used instead, so in that case the text and the positions
        // found in it can differ between platforms.
        try
        {
            rawString = new String( crlDER, e$Transport$a.q( "" ) );
        }
        catch ( UnsupportedEncodingException e )
        {
            rawString = new String( crlDER );
        }

        // Each match runs up to the next replacement character.
        for ( int index = 0; index >= 0; )
        {
            // Searches from the current index. A negative result means no further piece starts and
            // ends the scan; the assignment inside the condition moves index to the start of the
            // piece.
            if ( ( index = indexOfString( rawString, e$Transport$a.q( "" ), index ) ) < 0 )
            {
                break;
            }

            // 0xfffd is the Unicode replacement character. Its position, searched from the start
            // of the piece, marks where the piece stops.
            int indexNextChar = indexOfChar( rawString, 0xfffd, index );

            // When the stop lies after the piece start, the bounds passed are index and
            // indexNextChar - 1, so the character just ahead of the stop is left out. For example,
            // a piece at 10 with its stop at 25 is taken with bounds 10 and 24. Otherwise
            // everything from index to the end of the text is kept.
            String partial = indexNextChar > index ? substring( rawString, index, indexNextChar - 1 )
                    : substringFrom( rawString, index );
            // One more trailing character is dropped only when a stop was found and the piece ends
            // with the given suffix. The new end is length(partial) - 1, so a 14-character piece
            // is cut with bounds 0 and 13.
            if ( indexNextChar > index && endsWith( partial, e$Transport$a.q( "" ) ) )
            {
                partial = substringChecked( partial, 0, length( partial ) - 1 );
            }

            // Only the comparison key is trimmed and lower-cased. The piece added to the list
            // keeps its original case and spacing.
            String key = toLowerCase( trim( partial ) );
            if ( equalsString( key, e$Transport$a.q( "" ) ) )
            {
                addToList( urls, partial );
            }
            // Resumes the search at the stop position. A negative indexNextChar makes the for
            // condition end the scan after this piece.
            index = indexNextChar;
        }

        return urls;
    }

    /**
     * Returns normally when every listed CRL is fetched and none marks the certificate revoked. It
     * also returns normally when no address is found, in which case it only logs a warning. A
     * revoked certificate raises IllegalStateException. A bad address, an I/O failure or a parse
     * failure raises a declared checked exception or an unchecked one. In any of these failure
     * cases, later addresses are not checked.
     */
    public static void checkRevocation( X509Certificate cert )
        throws MalformedURLException, IOException, CRLException, CertificateException
    {
        List<String> urls = extractUrls( cert );

        if ( urls.isEmpty() )
        {
            LOGGER.warn( e$Transport.M( "" ) );
        }

        for ( String url : urls )
        {
            LOGGER.debug( e$Transport.M( "" ), url );

            // A new CertificateFactory is requested for every address, using the type name passed
            // in. It is built before the URL, so a factory failure stops the loop before any
            // stream is opened.
            CertificateFactory certificateFactory = getCertificateFactory( e$Transport.M( "" ) );
            // new URL throws MalformedURLException for an unparsable address. This call and
            // openUrl run outside the try, so nothing needs closing if they fail.
            URL nextCrl = new URL( url );
            InputStream crlstream = openUrl( nextCrl );
            // Holds the failure from the body so the outer handler can attach a close failure to
            // it as suppressed, the same cleanup order that try-with-resources follows.
            Throwable primary = null;
            try
            {
                try
                {
                    // The cast needs the parsed CRL to be an X509CRL. Any other CRL type throws
                    // ClassCastException, which is handled like every other failure in the body.
                    X509CRL crl = (X509CRL) generateCrl( certificateFactory, crlstream );
                    if ( isRevoked( crl, cert ) )
                    {
                        LOGGER.debug( e$Transport.M( "" ), cert );
                        // Revocation is reported by throwing, so the caller needs no result. The
                        // stream is still closed by the handlers below.
                        throw new IllegalStateException( e$Transport.M( "" ) );
                    }

                    LOGGER.debug( e$Transport.M( "" ), url );
                }
                catch ( Throwable t )
                {
                    primary = t;
                    // Rethrowing a Throwable compiles because of precise rethrow: the callees in
                    // the body declare no checked exceptions, so as far as the compiler sees, only
                    // unchecked ones reach this point.
                    throw t;
                }
            }
            catch ( Throwable t )
            {
                // crlstream is null only if openUrl returned null, and closing is skipped in that
                // case.
                if ( crlstream != null )
                {
                    if ( primary != null )
                    {
                        // A failure while closing must not hide the primary failure. It is
                        // recorded as suppressed on the primary, and the primary is the one
                        // rethrown.
                        try
                        {
                            closeSuppressedStream( crlstream );
                        }
                        catch ( Throwable suppressed )
                        {
                            addSuppressed( primary, suppressed );
                        }
                    }
                    else
                    {
                        closeStream( crlstream );
                    }
                }
                throw t;
            }
            // On the success path the stream is closed here, once per address. A close failure
            // propagates and ends the loop.
            if ( crlstream != null )
            {
                closeStreamAfter( crlstream );
            }
        }
    }

    /**
     * Chooses how to open the stream by the URL's protocol. When protocolIs matches
     * getProtocol(url) against the constant, the stream from openStream is wrapped in
     * Transport$Transport$a. Otherwise the stream from openStreamDirect is returned as is. Checked
     * exceptions from either helper pass through Linkage.pass, so an IOException can surface here.
     */
    static InputStream openUrl( URL url )
        throws IOException
    {
        if ( protocolIs( getProtocol( url ), e$Transport$a.q( "" ) ) )
        {
            return new Transport$Transport$a( openStream( url ) );
        }
        else
        {
            return openStreamDirect( url );
        }
    }

    // Decodes the call-site data with a key taken from the name and links the method it describes.
    private static Object WH( MethodHandles.Lookup lookup, String name, MethodType mt, String data )
    {
        Throwable thrown = null;

        // go is set true at the start of the body, so the body runs once. It returns on success;
        // after a caught Exception the loop ends and a BootstrapMethodError follows. Errors are
        // not caught and leave the method directly.
        for ( boolean go = false; !go; )
        {
            try
            {
                go = true;

                int iA = 0;
                int iB = 0;
                int iC = 0;
                int iD = 0;

                int[] intKey = new int[ 4 ];

                // The key is the first eight chars of name, packed in pairs with the odd char as
                // the high half. For example, 'a' (0x61) at 0 and 'b' (0x62) at 1 give intKey[0] =
                // 0x00620061. A name shorter than eight chars throws
                // ArrayIndexOutOfBoundsException, which ends as a BootstrapMethodError.
                char[] chars = name.toCharArray();
                intKey[ 0 ] = ( (int) chars[ 1 ] << 16 | (int) chars[ 0 ] );
                intKey[ 1 ] = ( (int) chars[ 3 ] << 16 | (int) chars[ 2 ] );
                intKey[ 2 ] = ( (int) chars[ 5 ] << 16 | (int) chars[ 4 ] );
                intKey[ 3 ] = ( (int) chars[ 7 ] << 16 | (int) chars[ 6 ] );

                // toCharArray returns a fresh copy, so the transform below works in place without
                // changing data.
                char[] charBytes = data.toCharArray();

                int cnt = 0;

                // Each char is XORed with 16 bits from one of four running accumulators. iA to iD
                // are kept across blocks, so each char's mask depends on every block before it,
                // and the data must be processed from the start, in order.
                for ( int i = 0, l = charBytes.length; i < l; i++ )
                {
                    if ( i % 8 == 0 )
                    {
                        // At the start of each 8-char block the accumulators are stirred for 48
                        // rounds (cnt 0 to 47). Each round mixes in key word cnt % 4 plus cnt. Int
                        // overflow wraps silently, so the results are the same on every JVM.
                        for ( cnt = 0; cnt <= 47; cnt++ )
                        {
                            iB += iA + ( ( iA << 6 ) ^ ( iA >> 8 ) ) + ( intKey[ cnt % 4 ] + cnt );
                            iA += iB + ( ( iB << 6 ) ^ ( iB >> 8 ) ) + ( intKey[ cnt % 4 ] + cnt );
                            iD += iC + ( ( iC << 6 ) ^ ( iC >> 8 ) ) + ( intKey[ cnt % 4 ] + cnt );
                            iC += iD + ( ( iD << 6 ) ^ ( iD >> 8 ) ) + ( intKey[ cnt % 4 ] + cnt );
                        }
                    }

                    // Positions 0 and 4 of a block use the high half of iA, 1 and 5 the low half
                    // of iB, 2 and 6 the high half of iC, and 3 and 7 the low half of iD. The char
                    // cast keeps only the low 16 bits, so after >> 16 that is the upper half
                    // whatever the sign.
                    switch( i % 8 )
                    {
                        case 0:
                        case 4:
                            charBytes[ i ] = (char) (iA >> 16 ^ charBytes[ i ]);
                            break;
                        case 1:
                        case 5:
                            charBytes[ i ] = (char) (iB ^ charBytes[ i ]);
                            break;
                        case 2:
                        case 6:
                            charBytes[ i ] = (char) (iC >> 16 ^ charBytes[ i ]);
                            break;
                        case 3:
                        case 7:
                            charBytes[ i ] = (char) (iD ^ charBytes[ i ]);
                            break;
                    }
                }

                // The result is laid out as follows: char 0 is a kind selector, char 1 is the
                // class-name length n, chars 2 to n+1 are the class name, char n+2 is the
                // method-name length m, chars n+3 to n+m+2 are the method name, and the rest is a
                // method descriptor. For example, n = 5 and m = 3 put the name at 8 to 10 and the
                // descriptor from 11 on.
                String source = new String( charBytes, 2, charBytes[ 1 ] );
                // Class.forName resolves the name with this class's loader and initialises the
                // class. A missing class throws ClassNotFoundException, which is caught below.
                Class<?> targetClass = Class.forName( source );
                MethodHandle handle;

                // The selector 0xb8 links a static method; any other value links a virtual one,
                // whose handle takes the receiver as its first parameter. The descriptor's types
                // are resolved with this class's loader.
                switch( charBytes[ 0 ] )
                {
                    case 0xb8:
                        handle = lookup.findStatic( targetClass, new String( charBytes, charBytes[ 1 ] + 3, charBytes[ charBytes[ 1 ] + 2 ] ),
                                MethodType.fromMethodDescriptorString( new String( charBytes, ( charBytes[ 1 ] + charBytes[ charBytes[ 1 ] + 2 ] + 3 ),
                                charBytes.length - ( charBytes[ 1 ] + charBytes[ charBytes[ 1 ] + 2 ] + 3 ) ), CrlChecker.class.getClassLoader() ) );
                        break;
                    default:
                        handle = lookup.findVirtual( targetClass, new String( charBytes, charBytes[ 1 ] + 3, charBytes[ charBytes[ 1 ] + 2 ] ),
                                MethodType.fromMethodDescriptorString( new String( charBytes, ( charBytes[ 1 ] + charBytes[ charBytes[ 1 ] + 2 ] + 3 ),
                                charBytes.length - ( charBytes[ 1 ] + charBytes[ charBytes[ 1 ] + 2 ] + 3 ) ), CrlChecker.class.getClassLoader() ) );
                        break;
                }

                // asType adapts the found handle to the call site's type mt, such as one taking
                // Object arguments. If the types cannot be converted it throws
                // WrongMethodTypeException and linking fails. The ConstantCallSite then keeps this
                // target permanently.
                return new ConstantCallSite( handle.asType( mt ) );
            }
            catch ( Exception e )
            {
                thrown = e;
            }
        }

        // Reached only after a caught Exception. The error carries no cause or message.
        throw new BootstrapMethodError();
    }

    /**
     * Links call site 0 on first use, then invokes its target with exactly (Object, Object, int)
     * returning int. The static types at invokeExact must match indexOfStringType, which
     * Linkage.site already checked, or WrongMethodTypeException is thrown. A LinkageError during
     * linking, including one rethrown from bootstrap(), is cached in the slot, so each later call
     * throws it again; other errors are not cached. Any exception from the target leaves unchanged
     * through Linkage.pass.
     */
    private static int indexOfString( Object indicator, Object target, int obj )
    {
        Linkage linked = Linkage.CS.get( 0 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 0,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", indexOfStringType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 0, null, error );
            }
        }

        try
        {
            return (int) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target, obj );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Returns the handle, cached in slot 1, to a static method of this class whose signature is
     * bootstrapType, the same shape as WH's. A reflective lookup failure is turned into a
     * LinkageError by Linkage.failure and cached, so each wrapper that links afterwards gets that
     * same error from linked.get().
     */
    private static MethodHandle bootstrap()
    {
        Linkage linked = Linkage.CS.get( 1 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 1, MethodHandles.lookup().findStatic( CrlChecker.class, "", bootstrapType() ), null );
            }
            catch ( ReflectiveOperationException error )
            {
                linked = Linkage.store( 1, null, Linkage.failure( error ) );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 1, null, error );
            }
        }
        return (MethodHandle) linked.get();
    }
    /**
     * The parameter order is lookup, name, type, data, which is what the wrappers pass to
     * Linkage.site; site reads the requested type from args[2].
     */
    private static MethodType bootstrapType()
    {
        Class<?>[] classes = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class };
        return MethodType.methodType( Object.class, classes );
    }
    /**
     * Reference arguments are typed as Object at every call site, and WH adapts the linked handle
     * to that type with asType.
     */
    private static MethodType indexOfStringType()
    {
        Class<?>[] classes = { Object.class, Object.class, int.class };
        return MethodType.methodType( int.class, classes );
    }

    /**
     * Same lazy linking, in slot 2 with type (Object, int, int)int. extractUrls passes the code
     * point 0xfffd as the first int.
     */
    private static int indexOfChar( Object indicator, int operation, int obj )
    {
        Linkage linked = Linkage.CS.get( 2 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 2,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", indexOfCharType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 2, null, error );
            }
        }

        try
        {
            return (int) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, operation, obj );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType indexOfCharType()
    {
        Class<?>[] classes = { Object.class, int.class, int.class };
        return MethodType.methodType( int.class, classes );
    }

    /**
     * Slot 3. Its type, (Object, int, int)String, is shared with substringChecked, which links its
     * own site in slot 6, so a link failure in one slot does not affect the other.
     */
    private static String substring( Object indicator, int operation, int obj )
    {
        Linkage linked = Linkage.CS.get( 3 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 3,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", substringType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 3, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, operation, obj );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType substringType()
    {
        Class<?>[] classes = { Object.class, int.class, int.class };
        return MethodType.methodType( String.class, classes );
    }

    /**
     * Slot 4, with type (Object, int)String. extractUrls uses it when no stop position follows a
     * piece.
     */
    private static String substringFrom( Object indicator, int operation )
    {
        Linkage linked = Linkage.CS.get( 4 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 4,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", substringFromType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 4, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, operation );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType substringFromType()
    {
        Class<?>[] classes = { Object.class, int.class };
        return MethodType.methodType( String.class, classes );
    }

    /**
     * Slot 5, with the shared (Object, Object)boolean type that slots 8, 11, 13 and 19 also use,
     * each of them linking separately.
     */
    private static boolean endsWith( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 5 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 5,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", booleanObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 5, null, error );
            }
        }

        try
        {
            return (boolean) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType booleanObjectsType()
    {
        Class<?>[] classes = { Object.class, Object.class };
        return MethodType.methodType( boolean.class, classes );
    }

    /**
     * Slot 6. extractUrls calls it with bounds 0 and one less than the piece length.
     */
    private static String substringChecked( Object indicator, int operation, int obj )
    {
        Linkage linked = Linkage.CS.get( 6 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 6,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", substringType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 6, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, operation, obj );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 7, with type (Object)int. extractUrls uses its result minus one as an end bound, so an
     * empty piece would give -1.
     */
    private static int length( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 7 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 7,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", lengthType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 7, null, error );
            }
        }

        try
        {
            return (int) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType lengthType()
    {
        Class<?>[] classes = { Object.class };
        return MethodType.methodType( int.class, classes );
    }

    /**
     * Slot 8. extractUrls adds a piece only when this returns true for the trimmed, lower-cased
     * key.
     */
    private static boolean equalsString( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 8 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 8,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", booleanObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 8, null, error );
            }
        }

        try
        {
            return (boolean) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 9, with type (Object)String, which is shared with trim and getProtocol.
     */
    private static String toLowerCase( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 9 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 9,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", stringObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 9, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType stringObjectType()
    {
        Class<?>[] classes = { Object.class };
        return MethodType.methodType( String.class, classes );
    }

    /**
     * Slot 10. It runs before toLowerCase in extractUrls, and its String result becomes that
     * call's Object argument.
     */
    private static String trim( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 10 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 10,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", stringObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 10, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 11. The boolean result is ignored by extractUrls.
     */
    private static boolean addToList( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 11 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 11,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", booleanObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 11, null, error );
            }
        }

        try
        {
            return (boolean) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 12, with type (Object)CertificateFactory. A checked exception from the target passes
     * through Linkage.pass without being declared here, so checkRevocation's throws clause is what
     * names such failures to its callers.
     */
    private static CertificateFactory getCertificateFactory( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 12 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 12,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", certificateFactoryType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 12, null, error );
            }
        }

        try
        {
            return (CertificateFactory) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType certificateFactoryType()
    {
        Class<?>[] classes = { Object.class };
        return MethodType.methodType( CertificateFactory.class, classes );
    }

    /**
     * Slot 13. checkRevocation passes the X509CRL first and the certificate second, and a true
     * result leads to IllegalStateException.
     */
    private static boolean isRevoked( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 13 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 13,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", booleanObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 13, null, error );
            }
        }

        try
        {
            return (boolean) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 14, with type (Object, Object)CRL. It takes the factory and the open stream, and the
     * caller casts the result to X509CRL.
     */
    private static CRL generateCrl( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 14 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 14,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", generateCrlType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 14, null, error );
            }
        }

        try
        {
            return (CRL) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType generateCrlType()
    {
        Class<?>[] classes = { Object.class, Object.class };
        return MethodType.methodType( CRL.class, classes );
    }

    /**
     * Slot 15, with type (Object)void. It is called from checkRevocation's failure handler, where
     * anything it throws is attached to the primary failure.
     */
    private static void closeSuppressedStream( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 15 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 15,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", voidObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 15, null, error );
            }
        }

        try
        {
            ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType voidObjectType()
    {
        Class<?>[] classes = { Object.class };
        return MethodType.methodType( void.class, classes );
    }

    /**
     * Slot 16, with type (Object, Object)void. The primary failure is passed first and the close
     * failure second.
     */
    private static void addSuppressed( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 16 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 16,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", voidTwoObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 16, null, error );
            }
        }

        try
        {
            ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType voidTwoObjectsType()
    {
        Class<?>[] classes = { Object.class, Object.class };
        return MethodType.methodType( void.class, classes );
    }

    /**
     * Slot 17. The failure handler calls it when no primary failure was recorded, and anything it
     * throws propagates in place of the failure being handled.
     */
    private static void closeStream( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 17 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 17,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", voidObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 17, null, error );
            }
        }

        try
        {
            ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 18. It closes the stream on the success path, once per address.
     */
    private static void closeStreamAfter( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 18 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 18,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", voidObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 18, null, error );
            }
        }

        try
        {
            ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 19. openUrl passes the protocol string first and the constant second.
     */
    private static boolean protocolIs( Object indicator, Object target )
    {
        Linkage linked = Linkage.CS.get( 19 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 19,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", booleanObjectsType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 19, null, error );
            }
        }

        try
        {
            return (boolean) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator, target );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 20. openUrl passes the URL itself as the Object argument.
     */
    private static String getProtocol( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 20 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 20,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", stringObjectType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 20, null, error );
            }
        }

        try
        {
            return (String) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    /**
     * Slot 21. Its stream is the one openUrl wraps.
     */
    private static InputStream openStream( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 21 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 21,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", inputStreamType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 21, null, error );
            }
        }

        try
        {
            return (InputStream) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }
    private static MethodType inputStreamType()
    {
        Class<?>[] classes = { Object.class };
        return MethodType.methodType( InputStream.class, classes );
    }

    /**
     * Slot 22, the last of the 23 cells. It shares inputStreamType with slot 21 but links
     * separately.
     */
    private static InputStream openStreamDirect( Object indicator )
    {
        Linkage linked = Linkage.CS.get( 22 );
        if ( linked == null )
        {
            try
            {
                linked = Linkage.store( 22,
                    Linkage.site( bootstrap(), MethodHandles.lookup(), "", inputStreamType(), "" ),
                    null );
            }
            catch ( LinkageError error )
            {
                linked = Linkage.store( 22, null, error );
            }
        }

        try
        {
            return (InputStream) ( (CallSite) linked.get() ).getTarget().invokeExact( indicator );
        }
        catch ( Throwable throwable )
        {
            throw Linkage.pass( throwable );
        }
    }

    // One slot per call site plus one for the bootstrap handle; the first stored result wins.
    private static final class Linkage {
        /**
         * Index 1 belongs to bootstrap() and indices 0 and 2 to 22 to the wrappers. A null cell
         * means not yet linked, so adding a wrapper with a new index needs a larger array.
         */
        private static final AtomicReferenceArray<Linkage> CS = new AtomicReferenceArray<>( 23 );

        /**
         * value is the linked result and error is the cached failure; get() gives the error
         * priority.
         */
        private final Object value;
        private final LinkageError error;

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty cell. When threads race, the later ones drop their own
         * result and return the one already stored, so every caller gets the cell's content.
         */
        private static Linkage store( int cell, Object value, LinkageError error )
        {
            CS.compareAndSet( cell, null, new Linkage( value, error ) );
            return CS.get( cell );
        }

        /**
         * Throws the same cached error object on each call, so a failed link is never retried.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Runs the bootstrap handle with (lookup, name, type, data) and requires a CallSite whose
         * target type equals args[2], the requested MethodType. Otherwise the ClassCastException
         * or WrongMethodTypeException thrown here is wrapped in BootstrapMethodError. Errors from
         * the bootstrap pass through unchanged.
         */
        private static Object site( MethodHandle mh, Object... args )
        {
            try
            {
                Object obj = mh.invokeWithArguments( args );
                if( !( obj instanceof CallSite ) )
                {
                    throw new ClassCastException();
                }

                if( !( (CallSite) obj ).getTarget().type().equals( args[2] ) )
                {
                    throw new WrongMethodTypeException();
                }

                return obj;
            }
            catch ( Error e )
            {
                throw e;
            }
            catch ( Throwable t )
            {
                throw new BootstrapMethodError( t );
            }
        }

        /**
         * Requires the bootstrap to take at least two parameters with a Lookup first, runs it, and
         * passes the result through an identity handle for the class in args[2], so here args[2]
         * must be a Class. A result not of that class ends as a BootstrapMethodError wrapping the
         * ClassCastException.
         */
        private static Object constant( MethodHandle mh, Object... args )
        {
            try
            {
                if( mh.type().parameterCount() < 2 || mh.type().parameterType( 0 ) != MethodHandles.Lookup.class )
                {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity( (Class<?>) args[2] ).invoke( mh.invokeWithArguments( args ) );
            }
            catch ( Error e )
            {
                throw e;
            }
            catch ( Throwable t )
            {
                throw new BootstrapMethodError( t );
            }
        }

        /**
         * Returns the cause itself when it is already a LinkageError. Otherwise it returns
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception type, and
         * IncompatibleClassChangeError for any other.
         */
        private static LinkageError failure( ReflectiveOperationException e )
        {
            LinkageError le = null;

            if( e.getCause() instanceof LinkageError )
            {
                le = (LinkageError) e.getCause();
            }
            else
            {
                le = new IncompatibleClassChangeError( e.getMessage() );

                if( e instanceof IllegalAccessException ) le = new IllegalAccessError( e.getMessage() );
                if( e instanceof NoSuchMethodException ) le = new NoSuchMethodError( e.getMessage() );
                if( e instanceof NoSuchFieldException ) le = new NoSuchFieldError( e.getMessage() );
                // The cause is the original cause, or the exception itself when it has none. For
                // example, a NoSuchMethodException without a cause becomes a NoSuchMethodError
                // whose cause is that exception.
                le.initCause( e.getCause() == null ? e : e.getCause() );
            }

            return le;
        }

        /**
         * Throws t unchanged, checked or not, because the unchecked cast to T is erased and the
         * compiler sees no checked exception. It never returns; the RuntimeException return type
         * only lets callers write throw Linkage.pass(t) so their code compiles as ending there.
         */
        @SuppressWarnings( "unchecked" )
        private static
        <T extends Throwable>RuntimeException pass( Throwable t )
        throws T
        {
            throw (T) t;
        }
    }
}
