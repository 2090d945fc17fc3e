/*
 * Turns a RequestCall into the form its flags select. The call is wrapped in an async or sync
 * source, then optionally mapped to bodies or results. The source is moved onto the scheduler if
 * one is given. Finally one output form is chosen by flag priority.
 */
package unnamed;

import java.lang.reflect.Type;

public final class ResponseAdapter<R> implements CallConverter<R, Object> {

    public final Type responseType;
    public final TaskScheduler adapter;
    public final boolean isAsync;
    public final boolean isBody;
    public final boolean isResult;
    public final boolean isLatest;
    public final boolean isRx;
    public final boolean isFlow;
    public final boolean isOptional;

    public ResponseAdapter(
            Type responseType,
            TaskScheduler adapter,
            boolean isAsync,
            boolean isBody,
            boolean isResult,
            boolean isLatest,
            boolean isRx,
            boolean isFlow,
            boolean isOptional
    ) {
        this.responseType = responseType;
        this.adapter = adapter;
        this.isAsync = isAsync;
        this.isBody = isBody;
        this.isResult = isResult;
        this.isLatest = isLatest;
        this.isRx = isRx;
        this.isFlow = isFlow;
        this.isOptional = isOptional;
    }

    @Override
    public Type getType() {
        return responseType;
    }

    @Override
    public Object adapt(RequestCall<R> call) {
        StreamSource statement;
        if (isAsync) {
            statement = new AsyncCallSource<>(call);
        } else {
            statement = new CallSource<>(call);
        }
        // isBody takes precedence over isResult; when both are false, the raw source is kept.
        if (isBody) {
            statement = new BodySource<>(statement);
        } else if (isResult) {
            statement = new ResultSource<>(statement);
        }
        // A null adapter skips runOn entirely.
        if (adapter != null) {
            statement = statement.runOn(adapter);
        }
        // Output flags are checked in the order isLatest, isRx, isFlow, isOptional, and the first
        // true one decides; for example, isRx and isFlow both true gives asSingle().
        if (isLatest) {
            return statement.withStrategy(OverflowStrategy.LATEST);
        } else if (isRx) {
            return statement.asSingle();
        } else if (isFlow) {
            return statement.asMaybe();
        } else if (isOptional) {
            return statement.asCompletion();
        }
        // With none of the four set, the source goes through StreamHooks.wrap.
        return StreamHooks.wrap(statement);
    }
}
