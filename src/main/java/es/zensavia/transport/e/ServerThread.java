/*
 * Runs a daemon listener thread that reads its port from the configuration, builds a server socket
 * through a SslServerSockets object, and reports startup or failure on Transport.listenerStatus.
 * It then loops accepting connections, handing each allowed one to a new handler and closing the
 * rest. Helper calls such as port reading, socket setup, accept and the address check are not
 * bound directly. Each private static wrapper lazily links a call site through the bootstrap
 * method nV, caches it in a numbered Linkage slot, and invokes its target with invokeExact.
 * shutdown clears the loop flag, and close closes the socket, which ends a blocked accept.
 */
package es.zensavia.transport.e;

import es.zensavia.transport.Transport;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase que define el listener que atenderá las peticiones desde clientes
 **/
public final class ServerThread extends Thread {

  private static final Logger LOG = LoggerFactory.getLogger(c.class);

  /**
   * Volatile so that a shutdown() call from another thread is seen by the loop in run; run sets it
   * to true only at its start.
   */
  private volatile boolean running = false;

  private ServerSocket serverSocket;

  /**
   * The initializer value is overwritten in the constructor by readPort(config).
   */
  private int port = 8192;

  private final c config;

  /**
   * Constructor que lee de {@link c} el puerto por el que escuchará
   * el servidor.
   */
  public ServerThread(final c config) {
    // Thread.setDaemon must be called before start(), which holds in the constructor; a daemon
    // listener does not keep the JVM alive.
    this.setDaemon(true);
    this.config = config;
    this.port = readPort(config);
  }

  @Override
  public final void run() {
    // bandera a true
    running = true;
    try {
      LOG.debug(a$c$1.z(""), boxPort(this.port));
      // establecer socket servidor
      SslServerSockets sockets = new SslServerSockets();
      // Must run before createServerSocket, since both use the same sockets object and the port is
      // passed only here.
      setupServer(sockets, port);
      // arrancar el servidor
      serverSocket = createServerSocket(sockets);
      // indicar que el cliente puede conectar
      final String arranque = a$c$1.z("");
      // On success consumers of listenerStatus receive this String; a failure before this point
      // offers only the exception from one of the catch blocks.
      Transport.listenerStatus.offer(arranque);
      // bucle de escucha
      // termina con shutdown() o cuando close() cierra el socket
      a handler;
      Socket socket;
      InetAddress addr;
      // running is checked only between accepts, so shutdown() alone takes effect only after the
      // next connection arrives.
      while (running) {
        // recibir conexión entrante
        socket = accept(serverSocket);
        addr = remoteAddress(socket);
        // A rejected peer is logged and closed without creating a handler, and the loop continues.
        if (isAllowed(addr)) {
          // gestionarla (en thread)
          handler = new a(socket, config);
          startHandler(handler);
        } else {
          LOG.error(a$c$1.z(""), addr);
          IOUtils.closeQuietly(socket);
        }
      }
    } catch (SocketException e) {
      // Caught before IOException because SocketException is a subclass; this is the path taken
      // when close() closes the socket under a blocked accept, so it is logged at debug level.
      LOG.debug(a$c$1.z(""), describe(e));
      Transport.listenerStatus.offer(e);
    } catch (IOException e) {
      LOG.error(a$c$1.z(""), e);
      Transport.listenerStatus.offer(e);
    }
  }

  /**
   * Indica que el hilo debe terminar en cuanto termine la
   * ejecución actual de re-escucha.
   */
  public final void shutdown() {
    running = false;
  }

  /**
   * Cierra el {@link ServerSocket}.
   */
  public final void close() {
    try {
      // Failures are logged and not rethrown, so close() does not throw IOException or
      // RuntimeException to its caller.
      closeServer(serverSocket);
    } catch (IOException | RuntimeException e) {
      LOG.error(a$d.w(""),
              e);
    }
  }

  // Bootstrap de las llamadas dinámicas: descifra de pool la clase, el nombre y el descriptor del método destino
  private static java.lang.Object nV(java.lang.invoke.MethodHandles.Lookup caller, String name, java.lang.invoke.MethodType methodType, String pool) {
    // attempt becomes 2 on entry, so the body runs once: success returns a call site, and any
    // exception leaves the loop and reaches the BootstrapMethodError.
    int attempt = 0;
    while (attempt == 0) {try {
      // Four keys are packed from the first eight characters of name, two characters per int with
      // the odd one in the high half; a name shorter than eight characters throws and is caught
      // below.
      attempt = 2; int h0 = 0, h1 = 0, h2 = 0, h3 = 0; int[] keys = new int[4]; char[] seed = name.toCharArray(); keys[0] = seed[1] << 16 | seed[0]; keys[1] = seed[3] << 16 | seed[2]; keys[2] = seed[5] << 16 | seed[4]; keys[3] = seed[7] << 16 | seed[6]; char[] data = pool.toCharArray();
      // Every eight characters the four accumulators advance 48 rounds keyed by keys[round % 4] +
      // round; each character is XORed with the high half of h0 or h2, or the low 16 bits of h1 or
      // h3, chosen by its position modulo 8.
      for (int index = 0, length = data.length; index < length; index++) {if (index % 8 == 0) {for (int round = 0; round <= 47; round++) {h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keys[round % 4] + round); h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keys[round % 4] + round); h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keys[round % 4] + round); h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keys[round % 4] + round);}} switch (index % 8) {
      case 0: data[index] = (char)(h0 >> 16 ^ data[index]); break;
      case 1: data[index] = (char)(h1 ^ data[index]); break;
      case 2: data[index] = (char)(h2 >> 16 ^ data[index]); break;
      case 3: data[index] = (char)(h3 ^ data[index]); break;
      case 4: data[index] = (char)(h0 >> 16 ^ data[index]); break;
      case 5: data[index] = (char)(h1 ^ data[index]); break;
      case 6: data[index] = (char)(h2 >> 16 ^ data[index]); break;
      case 7: data[index] = (char)(h3 ^ data[index]); break;
      }}; Class<?> owner = Class.forName(new String(data, 2, (int)data[1])); java.lang.invoke.MethodHandle target; switch ((int)data[0]) {
      // Kind 184 selects a static lookup. Example: with data[1] = 5 the class name is characters 2
      // to 6, the method name length sits at data[7], the name starts at 8, and with length 3 the
      // descriptor runs from index 11 to the end.
      case 184: target = caller.findStatic(owner, new String(data, (int)data[1] + 3, (int)data[(int)data[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(data, (int)data[1] + (int)data[(int)data[1] + 2] + 3, data.length - ((int)data[1] + (int)data[(int)data[1] + 2] + 3)), ServerThread.class.getClassLoader())); break;
      // Any other kind uses findVirtual, so the receiver becomes the first parameter of the
      // handle.
      default: target = caller.findVirtual(owner, new String(data, (int)data[1] + 3, (int)data[(int)data[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(data, (int)data[1] + (int)data[(int)data[1] + 2] + 3, data.length - ((int)data[1] + (int)data[(int)data[1] + 2] + 3)), ServerThread.class.getClassLoader()));
      }return new ConstantCallSite(target.asType(methodType)); }
      catch (Exception ignored) {
        // el bucle solo da una vuelta; un fallo acaba en el BootstrapMethodError de abajo
      }
    }; throw new BootstrapMethodError();}

  private static int readPort(java.lang.Object param1) {
    // Slot 0: the first call links and caches the call site; a link failure is cached as the error
    // and rethrown on every call. invokeExact needs the exact static types (Object in, int out)
    // matching intOfObjectType, so changing the parameter or the cast causes
    // WrongMethodTypeException.
    Linkage link = Linkage.cells.get(0); if (link == null) {try {link = Linkage.keep(0, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", intOfObjectType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(0, null, e);}}; try {return (int) ((CallSite) link.get()).getTarget().invokeExact(param1);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  /**
   * Slot 1 caches the bootstrap handle shared by every wrapper; reflective lookup failures are
   * converted to LinkageError by Linkage.failure.
   */
  private static MethodHandle bootstrapHandle() {Linkage link = Linkage.cells.get(1); if (link == null) {try {link = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(ServerThread.class, "", bootstrapMethodType()), null);} catch (ReflectiveOperationException e) {link = Linkage.keep(1, null, Linkage.failure(e));} catch (LinkageError e) {link = Linkage.keep(1, null, e);}} return (MethodHandle) link.get();}
  /**
   * Matches nV's parameter and return types, which the findStatic lookup requires.
   */
  private static MethodType bootstrapMethodType() {return MethodType.methodType(java.lang.Object.class, java.lang.invoke.MethodHandles.Lookup.class, java.lang.String.class, java.lang.invoke.MethodType.class, java.lang.String.class);}
  private static MethodType intOfObjectType() {return MethodType.methodType(int.class, java.lang.Object.class);}
  private static Integer boxPort(int paramI1) {
    // Slot 2, same pattern; the Integer cast and int argument must match boxIntType exactly.
    Linkage link = Linkage.cells.get(2); if (link == null) {try {link = Linkage.keep(2, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", boxIntType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(2, null, e);}}; try {return (Integer) ((CallSite) link.get()).getTarget().invokeExact(paramI1);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType boxIntType() {return MethodType.methodType(Integer.class, int.class);}
  private static void setupServer(java.lang.Object paramS, int paramI1) {
    // Slot 3; no result is read, matching the void return of acceptObjectIntType.
    Linkage link = Linkage.cells.get(3); if (link == null) {try {link = Linkage.keep(3, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", acceptObjectIntType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(3, null, e);}}; try {((CallSite) link.get()).getTarget().invokeExact(paramS, paramI1);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType acceptObjectIntType() {return MethodType.methodType(void.class, java.lang.Object.class, int.class);}
  private static ServerSocket createServerSocket(java.lang.Object paramS) throws IOException {
    // Slot 4; IOException from the target reaches run unwrapped through Linkage.pass.
    Linkage link = Linkage.cells.get(4); if (link == null) {try {link = Linkage.keep(4, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", serverSocketOfType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(4, null, e);}}; try {return (ServerSocket) ((CallSite) link.get()).getTarget().invokeExact(paramS);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType serverSocketOfType() {return MethodType.methodType(ServerSocket.class, java.lang.Object.class);}
  /**
   * Slot 5; the boolean cast must match booleanOfType for invokeExact.
   */
  private static boolean isAllowed(java.lang.Object paramInetAddress) {Linkage link = Linkage.cells.get(5); if (link == null) {try {link = Linkage.keep(5, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", booleanOfType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(5, null, e);}}; try {return (boolean) ((CallSite) link.get()).getTarget().invokeExact(paramInetAddress);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType booleanOfType() {return MethodType.methodType(boolean.class, java.lang.Object.class);}
  /**
   * Slot 6.
   */
  private static InetAddress remoteAddress(java.lang.Object paramS) {Linkage link = Linkage.cells.get(6); if (link == null) {try {link = Linkage.keep(6, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", addressOfType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(6, null, e);}}; try {return (InetAddress) ((CallSite) link.get()).getTarget().invokeExact(paramS);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType addressOfType() {return MethodType.methodType(InetAddress.class, java.lang.Object.class);}
  private static Socket accept(java.lang.Object paramServerSocket) throws IOException {
    // Slot 7; blocks until a connection arrives or the socket is closed.
    Linkage link = Linkage.cells.get(7); if (link == null) {try {link = Linkage.keep(7, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", socketOfType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(7, null, e);}}; try {return (Socket) ((CallSite) link.get()).getTarget().invokeExact(paramServerSocket);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType socketOfType() {return MethodType.methodType(Socket.class, java.lang.Object.class);}
  private static void startHandler(java.lang.Object handler) {
    // Slot 8.
    Linkage link = Linkage.cells.get(8); if (link == null) {try {link = Linkage.keep(8, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(8, null, e);}}; try {((CallSite) link.get()).getTarget().invokeExact(handler);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}
}
  private static MethodType voidOfObjectType() {return MethodType.methodType(void.class, java.lang.Object.class);}
  private static String describe(java.lang.Object paramException) {
    // Slot 9.
    Linkage link = Linkage.cells.get(9); if (link == null) {try {link = Linkage.keep(9, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringOfType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(9, null, e);}}; try {return (String) ((CallSite) link.get()).getTarget().invokeExact(paramException);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}}
  private static MethodType stringOfType() {return MethodType.methodType(String.class, java.lang.Object.class);}
  private static void closeServer(java.lang.Object paramServerSocket) throws IOException {
    // Slot 10 reuses voidOfObjectType, which slot 8 also uses.
    Linkage link = Linkage.cells.get(10); if (link == null) {try {link = Linkage.keep(10, Linkage.link(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectType(), ""), null);} catch (LinkageError e) {link = Linkage.keep(10, null, e);}}; try {((CallSite) link.get()).getTarget().invokeExact(paramServerSocket);} catch (Throwable tmp1) {throw Linkage.pass(tmp1);}
}

  private static final class Linkage {
    /**
     * Eleven slots for indexes 0 to 10, each owned by one wrapper.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
    final Object value; final LinkageError error;
    Linkage(Object value, LinkageError error) {this.value = value; this.error = error;}
    /**
     * compareAndSet keeps the first stored value, so threads racing to link a slot all get the
     * same winner's result.
     */
    static Linkage keep(int k, Object v, LinkageError e) {cells.compareAndSet(k, null, new Linkage(v, e)); return cells.get(k);}
    Object get() {if (error != null) throw error; return value;}
    /**
     * Verifies the result is a CallSite whose target type equals a[2], the requested MethodType;
     * Errors pass through unchanged and other throwables are wrapped in BootstrapMethodError.
     */
    static Object link(MethodHandle bsm, Object... a) {try {Object m = bsm.invokeWithArguments(a); if (!(m instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) m).getTarget().type().equals(a[2])) throw new WrongMethodTypeException(); return m;} catch (Error e) {throw e;} catch (Throwable t) {throw new BootstrapMethodError(t);}}
    static Object constant(MethodHandle bsm, Object... a) {try {if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) a[2]).invoke(bsm.invokeWithArguments(a));} catch (Error e) {throw e;} catch (Throwable t) {throw new BootstrapMethodError(t);}}
    /**
     * Maps each reflective exception to its matching LinkageError, defaulting to
     * IncompatibleClassChangeError, keeping the original cause.
     */
    static LinkageError failure(ReflectiveOperationException e) {if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause(); LinkageError r = new IncompatibleClassChangeError(e.getMessage()); if (e instanceof IllegalAccessException) r = new IllegalAccessError(e.getMessage()); if (e instanceof NoSuchMethodException) r = new NoSuchMethodError(e.getMessage()); if (e instanceof NoSuchFieldException) r = new NoSuchFieldError(e.getMessage()); r.initCause(e.getCause() == null ? e : e.getCause()); return r;}
    /**
     * Rethrows any throwable unchecked; the return type lets callers write throw Linkage.pass(t),
     * so checked exceptions such as IOException from accept reach run unwrapped.
     */
    @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T {throw (T) t;}
  }
}
