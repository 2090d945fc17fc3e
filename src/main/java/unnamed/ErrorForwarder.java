/*
 * Holds a task and report data, and hands each reported exception together with both to
 * ReportTransportFactory.completeTask.
 */
package unnamed;

final public class ErrorForwarder {

    public final QX task;
    public final ReportData report;

    public ErrorForwarder(QX task, ReportData report) {
        this.task = task;
        this.report = report;
    }

    public void reportError(Exception exception) {
        ReportTransportFactory.completeTask(task, report, exception);
    }
}
