/*
 * A Quartz job that runs a fixed sequence of steps on each execution, logging around each one. It
 * passes a new j instance to one linked target, then, only when a boolean lookup returns true,
 * obtains an h_2, turns it into an m and calls a third target with that m and a boxed 1; a result
 * of 0 ends the run early. Otherwise a new d instance goes to a last target. Each private helper
 * resolves its target lazily through a bootstrap handle and caches the resulting CallSite, or the
 * LinkageError raised while linking it, in its own slot of DecoyHole.holes.
 */
package es.zensavia.transport.g;

import es.zensavia.transport.h_2;
import es.zensavia.transport.j;
import es.zensavia.transport.m;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz will not start a second execution of the same job definition while one is still running,
 * so the sequence in execute never overlaps itself for that job.
 */
@DisallowConcurrentExecution
public class c implements Job{

    private static final Logger LOGGER = LoggerFactory.getLogger(c.class);

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        LOGGER.info(b$e.M(""));
        LOGGER.info(b$e.M(""));
        // The j instance reaches its target typed as Object; anything the target throws, checked
        // or not, leaves execute unwrapped through throwsUnchecked.
        invokeVoid(new j());
        LOGGER.info(b$e.M(""));
        LOGGER.info(b$e.M(""));
        // The default of false means that when the lookup has no value, the early-exit path is
        // skipped and the d step runs.
        if (es.zensavia.transport.a.a.a().a(b$e.M(""),false)){
            // Evaluation order matters: resolveH runs first and yields an h_2, resolveM turns it
            // into an m, and only then is the one-element Integer array built from boxConstant(1)
            // and passed with it.
            int resultCode = invokeIntWithArray(resolveM(resolveH()), new Integer[]{boxConstant(1)});
            LOGGER.info(b$e.M(""), boxValue(resultCode));
            // Only a result of exactly 0 returns before the d step; any other value, including
            // negatives, falls through to invokeVoidSecond.
            if (resultCode == 0){
                LOGGER.info(b$e.M(""));
                LOGGER.info(b$e.M(""));
                return;
            }
        }
        invokeVoidSecond(new d());
        LOGGER.info(b$e.M(""));
        LOGGER.info(b$e.M(""));
    }


    // Bootstrap method: decodes the encrypted member reference and links a constant call site to it.
    private static  Object xp(
            MethodHandles.Lookup caller,
            String name,
            MethodType type,
            String decrypt)
    {
        // here is set to true at the top of the body, so the loop body runs at most once; an
        // exception only continues into a condition that is already false.
        boolean here = false;
        Throwable woops = null;
looping:
        while (!here){
            try {
                here = true;
                // The four accumulators start at zero on every link and keep their values across
                // blocks, so each block of eight chars gets a keystream that depends on all
                // earlier rounds.
                int C1 = 0, C2 = 0, D1 = 0, D2 = 0;
                int key[] = new int[4];
                char chName[] = name.toCharArray();
                // Two chars are packed into each key int with the odd-indexed char in the high 16
                // bits; name needs at least eight chars, or the index exception is caught below
                // and linking fails.
                key[0] = chName[1] << 16 | chName[0];
                key[1] = chName[3] << 16 | chName[2];
                key[2] = chName[5] << 16 | chName[4];
                key[3] = chName[7] << 16 | chName[6];
                char decry[] = decrypt.toCharArray();
                for(int i = 0, size = decry.length; i < size; i++){
                    // The keystream is refreshed at the start of each block of eight chars, so
                    // chars 0 to 7 share one state, 8 to 15 the next, and so on.
                    if(i % 8 == 0){
                        for(int j = 0; j <= 47; j++){
                            // Each of the 48 rounds mixes in key[j % 4] plus the round number,
                            // cycling through all four key ints twelve times; int overflow wraps
                            // silently, which the mixing relies on.
                            C2 += C1 + ((C1 << 6) ^ (C1 >> 8)) + (key[j % 4] + j);
                            C1 += C2 + ((C2 << 6) ^ (C2 >> 8)) + (key[j % 4] + j);
                            D2 += D1 + ((D1 << 6) ^ (D1 >> 8)) + (key[j % 4] + j);
                            D1 += D2 + ((D2 << 6) ^ (D2 >> 8)) + (key[j % 4] + j);
                        }
                    }
                    // Compound XOR on a char keeps only the low 16 bits, so C2 and D2 contribute
                    // their low halves while C1 and D1 are shifted to give their high halves;
                    // positions 4 to 7 reuse the same values as 0 to 3.
                    switch (i % 8)
                    {
                        case 0:
                            decry[i] ^= C1 >> 16;
                            break;
                        case 1:
                            decry[i] ^= C2;
                            break;
                        case 2:
                            decry[i] ^= D1 >>16;
                            break;
                        case 3:
                            decry[i] ^= D2;
                            break;
                        case 4:
                            decry[i] ^= C1 >> 16;
                            break;
                        case 5:
                            decry[i] ^= C2;
                            break;
                        case 6:
                            decry[i] ^= D1 >> 16;
                            break;
                        case 7:
                            decry[i] ^= D2;
                            break;
                    }
                }
                // Decoded layout: char 1 holds the class-name length, and the name starts at index
                // 2; for example, with decry[1] = 5 the class name is chars 2 to 6, char 7 holds
                // the method-name length L, the name is chars 8 to 7+L, and the descriptor runs
                // from 8+L to the end.
                Class where1 = Class.forName(new String(decry, 2, (int)decry[1]));
                // A selector of 184 in char 0 picks findStatic; any other value picks findVirtual,
                // whose handle takes the receiver as its first parameter. asType then adapts the
                // handle to the call site's type, and the descriptor's types are resolved with
                // this class's loader.
                return new ConstantCallSite(
                    (decry[0] == 184 ?                       caller.findStatic(where1, new String(decry, decry[1] + 3,
                    (int)decry[decry[1] + 2]),
                    MethodType.fromMethodDescriptorString(new String(decry, decry[1] + (int)decry[decry[1] + 2] + 3,
                        decry.length - (decry[1] + (int)decry[decry[1] + 2] + 3)), c.class.getClassLoader()))
                    :                       caller.findVirtual(where1,
                        new String(decry, decry[1] + 3, (int)decry[decry[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                        new String(decry, decry[1] + (int)decry[decry[1] + 2] + 3,
                        decry.length - (decry[1] + (int)decry[decry[1] + 2] + 3)),
                        c.class.getClassLoader()))
                    ).asType(type));
            } catch (Exception ex){
                // The exception is kept in woops, but the BootstrapMethodError thrown after the
                // loop is created without a cause.
                woops = ex;
                continue looping;
            }
        }
        throw new BootstrapMethodError();
    }



    // Per-slot cache of a linked value or of the linkage error raised while linking it.
    private static final class DecoyHole{

        /**
         * Eight slots, one per helper below at a fixed index from 0 to 7; a slot stays null until
         * its first link attempt finishes.
         */
        final static AtomicReferenceArray<DecoyHole> holes = new AtomicReferenceArray<>( 8);
        final Object linkedObject;
        final LinkageError linkageError;

        DecoyHole(
                Object object,
                LinkageError er) {
            linkedObject = object;
            linkageError = er;
        }

        /**
         * compareAndSet stores only into an empty slot, so when threads race the first record
         * wins, and each caller gets back whatever the slot now holds, possibly another thread's
         * result.
         */
        static DecoyHole recordHole(
                int index,
                Object object,
                LinkageError er) {
            holes.compareAndSet(index, null, new DecoyHole(object, er));
            return holes.get(index);
        }

        /**
         * A cached failure is rethrown as the same LinkageError instance on every later call, so
         * linking is never retried for that slot.
         */
        Object result()  {
            if (linkageError == null)
                return linkedObject;
            else
                throw linkageError;
        }

        /**
         * as holds the lookup, name, MethodType and extra string in that order; as[2] is the
         * expected call-site type.
         */
        static Object defaultHandle(MethodHandle bootstrap,Object... as)
        {
            try {
                Object callSite = bootstrap.invokeWithArguments(as);
                if (!(callSite instanceof CallSite))
                    throw new ClassCastException();
                // The target's type must equal the requested type exactly, because the helpers
                // call it with invokeExact, which rejects any mismatch.
                if (!((CallSite)callSite).getTarget().type().equals(as[2]))
                    throw new WrongMethodTypeException();
                return callSite;
            }
            catch (Error e)
            {
                // Errors such as BootstrapMethodError pass through unchanged; the
                // ClassCastException and WrongMethodTypeException above are not Errors, so they
                // are wrapped below.
                throw e;
            }
            catch (Throwable t)
            {
                throw new BootstrapMethodError(t);
            }
        }

        static Object defaultConstant(MethodHandle bootstrap,Object... as)
        {
            try {
                if(bootstrap.type().parameterCount() < 2 ||
                    bootstrap.type().parameterType(0)!= MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class)as[2])
                    .invoke(bootstrap.invokeWithArguments(as));
            }
            catch (Error e)
            {
                throw e;
            }
            catch (Throwable t)
            {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Converts a reflective lookup failure into the matching LinkageError subclass, so callers
         * can cache it like any other link failure.
         */
        static LinkageError wrap(ReflectiveOperationException e)
        {
            // A LinkageError that is already the cause is returned as is, with no extra wrapping.
            if(e.getCause() instanceof LinkageError)
                return (LinkageError)e.getCause();
            // IncompatibleClassChangeError is the fallback for reflective exceptions that are not
            // access, method or field failures.
            LinkageError er = new IncompatibleClassChangeError(e.getMessage());
            if(e instanceof IllegalAccessException)
                er = new IllegalAccessError(e.getMessage());
            if(e instanceof NoSuchMethodException)
                er = new NoSuchMethodError(e.getMessage());
            if(e instanceof NoSuchFieldException)
                er = new NoSuchFieldError(e.getMessage());
            // The cause is the original cause when there is one, otherwise the reflective
            // exception itself.
            er.initCause(e.getCause() == null? e: e.getCause());
            return er;
        }

        /**
         * The unchecked cast to the type variable is erased, so any Throwable is rethrown without
         * being declared; the RuntimeException return type only lets callers write throw so the
         * compiler sees the method end.
         */
        static <T extends Throwable> RuntimeException
        throwsUnchecked(Throwable t) throws T {throw (T)t;}
    }

    /**
     * Slot 0: links a call site of type (Object)void on first use and passes arg0 to its target.
     */
    private static void invokeVoid(Object arg0)
    {
        // The read is not locked; two threads may both link, but recordHole keeps only one result.
        DecoyHole hole = DecoyHole.holes.get( 0);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 0,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",voidObjectType(),""),null);
            }
            catch (LinkageError e)
            {
                // LinkageErrors from linking, including wrapped bootstrap failures, are cached;
                // other Errors propagate without filling the slot.
                hole = DecoyHole.recordHole( 0, null, e);
            }
        }
        // The cast to Object must stay, because invokeExact matches the static argument types
        // against the target's type.
        try
        {
            ((CallSite)hole.result()).getTarget().invokeExact(
                 (Object )arg0);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    /**
     * Slot 1: every other helper calls this first, so a failure here is cached once and then
     * surfaces in each of them.
     */
    private static MethodHandle bootstrapHandle()
    {
        DecoyHole hole = DecoyHole.holes.get( 1);
        if(hole==null)
        {
            try
            {
                // The lookup is made from this class, which lets it reach private static methods
                // of c with the bootstrap signature.
                hole = DecoyHole.recordHole( 1,
                    MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException e)
            {
                // Reflective failures are converted by wrap before caching, so result() only ever
                // has to throw a LinkageError.
                hole = DecoyHole.recordHole( 1, null,
                    DecoyHole.wrap(e));
            }
            catch (LinkageError e){
                hole = DecoyHole.recordHole( 1, null,
                    e);
            }
        }
        return (MethodHandle)hole.result();
    }

    /**
     * Object(Lookup, String, MethodType, String), matching what defaultHandle passes to the
     * bootstrap.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
            bootstrapMethodParameters());
    }

    private static Class[] bootstrapMethodParameters() {
        return new Class[]{MethodHandles.Lookup.class,
            String.class, MethodType.class, String.class};
    }

    private static MethodType voidObjectType()
    {
        return MethodType.methodType(Void.TYPE,voidObjectTypeParameters());
    }

    private static Class[] voidObjectTypeParameters()
    {
        return new Class[]{Object.class};
    }

    /**
     * Slot 2: the target takes (Object, Integer[]) and returns a primitive int.
     */
    private static int invokeIntWithArray(
        Object arg0,
        java.lang.Integer[] arg1)
    {
        DecoyHole hole = DecoyHole.holes.get( 2);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 2,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",intObjectsType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 2, null, e);
            }
        }
        try
        {
            // The (int) cast and both argument casts build the exact type int(Object, Integer[])
            // that invokeExact requires.
            return (int)((CallSite)hole.result()).getTarget().invokeExact(
                 (Object )arg0,
                 (java.lang.Integer[])arg1);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    private static MethodType intObjectsType()
    {
        return MethodType.methodType(Integer.TYPE,
            intObjectsTypeParameters());
    }

    private static Class[] intObjectsTypeParameters()
    {
        return new Class[]{Object.class, java.lang.Integer[].class};
    }

    /**
     * Slot 3: the target maps an Object to an m.
     */
    private static m resolveM(Object arg0)
    {
        DecoyHole hole = DecoyHole.holes.get( 3);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 3,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",mType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 3, null, e);
            }
        }
        try
        {
            return
                (m)
                    ((CallSite)hole.result())
                        .getTarget()
                        .invokeExact((Object)arg0);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    private static MethodType mType()
    {
        return MethodType.methodType(m.class,mTypeParameters());
    }

    private static Class[] mTypeParameters()
    {
        return new Class[]{Object.class};
    }

    /**
     * Slot 4: the target takes no arguments and returns an h_2.
     */
    private static h_2 resolveH()
    {
        DecoyHole hole = DecoyHole.holes.get( 4);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 4,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",hType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 4, null, e);
            }
        }
        try
        {
            return
                (h_2)
                    ((CallSite)hole.result())
                        .getTarget()
                        .invokeExact();
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    private static MethodType hType()
    {
        return MethodType.methodType(h_2.class,hTypeParameters());
    }

    private static Class[] hTypeParameters()
    {
        return new Class[]{};
    }

    /**
     * Slot 5: boxes an int through a target of type Integer(int).
     */
    private static Integer boxConstant(int arg0)
    {
        DecoyHole hole = DecoyHole.holes.get( 5);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 5,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",integerIntType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 5, null, e);
            }
        }
        try
        {
            return
                (Integer)
                    ((CallSite)hole.result())
                        .getTarget()
                        .invokeExact(arg0);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    private static MethodType integerIntType()
    {
        return MethodType.methodType(Integer.class,integerIntTypeParameters());
    }

    private static Class[] integerIntTypeParameters()
    {
        return new Class[]{Integer.TYPE};
    }

    /**
     * Slot 6 has the same type as slot 5 but its own slot, so it links and caches a separate call
     * site.
     */
    private static Integer boxValue(int arg0)
    {
        DecoyHole hole = DecoyHole.holes.get( 6);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 6,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",integerIntType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 6, null, e);
            }
        }
        try
        {
            return
                (Integer)
                    ((CallSite)hole.result())
                        .getTarget()
                        .invokeExact(arg0);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

    /**
     * Slot 7 shares the (Object)void type of slot 0 but links its own call site, so the two can
     * reach different targets.
     */
    private static void invokeVoidSecond(Object arg0)
    {
        DecoyHole hole = DecoyHole.holes.get( 7);
        if(hole==null)
        {
            try
            {
                hole=DecoyHole.recordHole( 7,
                    DecoyHole.defaultHandle(bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(),"",voidObjectType(),""),null);
            }
            catch (LinkageError e)
            {
                hole = DecoyHole.recordHole( 7, null, e);
            }
        }
        try
        {
            ((CallSite)hole.result()).getTarget().invokeExact(
                 (Object )arg0);
        }
        catch (Throwable e)
        {
            throw DecoyHole.throwsUnchecked(e);
        }
    }

}
