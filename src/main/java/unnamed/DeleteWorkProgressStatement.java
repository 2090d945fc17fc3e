package unnamed;

public class DeleteWorkProgressStatement extends RoomStatement {
    public DeleteWorkProgressStatement(SessionDao dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The single placeholder is bound to the work spec id before the statement runs.
        return "DELETE from WorkProgress where work_spec_id=?";
    }
}
