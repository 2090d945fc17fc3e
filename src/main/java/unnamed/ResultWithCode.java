package unnamed;

public final class ResultWithCode {

    public final ResultData result;

    public final int resultCode;

    /**
     * result is passed through JsonUtils.checkNotNull before it is stored. resultCode is kept as
     * given.
     */
    public ResultWithCode(ResultData result, int resultCode) {
        JsonUtils.checkNotNull(result);
        this.result = result;
        this.resultCode = resultCode;
    }

}
