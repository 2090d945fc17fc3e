/*
 * Builds a transport that sends report events and turns each send into a task. create initialises
 * the transport runtime, requests a factory for a named backend, checks that it supports JSON and
 * builds the transport. sendReport encodes the payload, assembles an internal event with two clock
 * readings, a name and the highest priority, and hands delivery to the scheduler's executor.
 * completeTask settles such a task from either a report or an exception.
 */
package unnamed;

import android.content.Context;

public class ReportTransportFactory {

  public static final Vma TRANSFORM = new Vma();
  public static final String transportName = interleave("hts/cahyiseot-agolai.o/1frlglgc/aclg", "");
  public static final String transportEmptyName = interleave("", "");
  public static final fE<Sma, byte[]> transformer = xna.vNa;
  public final gE<Sma> transportClient;

  public ReportTransportFactory(gE<Sma> transport,
      fE<Sma, byte[]> packer) {
    this.transportClient = transport;
  }

  /**
   * Alternates characters, one from string1 and then one from string2; string1 must be the same
   * length or one longer. For example, "ace" and "bd" give "abcde", while "ab" and "abc" throw.
   */
  public static String interleave(String string1, String string2) {
    final int difference = string1.length() - string2.length();
    if (difference < 0 || difference > 1) {
      throw new IllegalArgumentException("Invalid input received");
    }
    StringBuilder stringBuilder = new StringBuilder(string1.length() + string2.length());
    for (int i = 0; i < string1.length(); i++) {
      stringBuilder.append(string1.charAt(i));
      if (string2.length() > i) {
        stringBuilder.append(string2.charAt(i));
      }
    }
    return stringBuilder.toString();
  }

  public static void completeTask(
      QX<Bla> taskCompletionSource, Bla report,
      Exception exception) {
    // A non-null exception takes precedence, and the report is then ignored.
    if (exception != null) {
      taskCompletionSource.zza.d(exception);
    } else {
      taskCompletionSource.zza.Ca(report);
    }
  }

  public static ReportTransportFactory create(Context context) {
    PE.S(context);
    ME transportFactory = PE.getInstance().a(new hE(transportName, transportEmptyName));
    cE encoding = new cE("json");
    fE eventTransformer = transformer;
    // Only JSON is requested; a factory that does not list it in t_a makes create throw before any
    // transport is built.
    if (!transportFactory.t_a.contains(encoding)) {
      throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
          encoding, transportFactory.t_a));
    }
    NE transport = new NE<>(transportFactory.u_a, "FIREBASE_CRASHLYTICS_REPORT", encoding, eventTransformer, transportFactory.v_a);
    return new ReportTransportFactory(transport, transformer);
  }

  /**
   * Returns the task at once; it settles only after the scheduled work on the scheduler's executor
   * has run.
   */
  public PX<Bla> sendReport(Bla rep) {
    Sma event = ((Jka) rep).frb;
    QX<Bla> tcs = new QX<>();
    gE<Sma> transport = transportClient;
    eE priority = eE.HIGHEST;
    bE sendEvent = new bE<>(null, event, priority);
    wna callback = new wna(tcs, rep);
    NE transportImpl = (NE) transport;
    OE transportInternal = transportImpl.v_a;
    LE transportContext = transportImpl.u_a;
    // Each required part of the transport is checked before anything is scheduled, so a missing
    // part fails the call on the caller's thread.
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    String name = transportImpl.name;
    if (name == null) {
      throw new NullPointerException("Null transportName");
    }
    fE eventTransformer = transportImpl.x_a;
    if (eventTransformer == null) {
      throw new NullPointerException("Null transformer");
    }
    cE encoding = transportImpl.w_a;
    if (encoding == null) {
      throw new NullPointerException("Null encoding");
    }
    if (!"".isEmpty()) {
      String message = Strings.concat("Missing required properties:", "");
      throw new IllegalStateException(message);
    }
    PE runtime = (PE) transportInternal;
    gF scheduler = runtime.A_a;
    // The event context takes on the event's priority, here HIGHEST.
    LE eventContext = transportContext.b(sendEvent.getPriority());
    IE.a builder = IE.builder();
    // Both clock readings are taken when sendReport runs, before the event is scheduled.
    builder.C(runtime.y_a.getTime());
    builder.D(runtime.z_a.getTime());
    builder.lb(name);
    Object payload = sendEvent.getPayload();
    // The payload is encoded to bytes here, on the caller's thread; only delivery is deferred.
    byte[] bytes = (byte[]) ((xna) eventTransformer).apply(payload);
    builder.a(new HE(encoding, bytes));
    Integer code = sendEvent.code;
    BE.a eventBuilder = (BE.a) builder;
    eventBuilder.code = code;
    IE internalEvent = eventBuilder.build();
    eF defaultScheduler = (eF) scheduler;
    defaultScheduler.tEa.execute(() -> eF.a(defaultScheduler, eventContext, callback, internalEvent));
    return tcs.zza;
  }
}
