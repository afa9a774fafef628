package com.evtavio.administrator.obdkontrol.ObdCommand;

/**
 * One command queued for the gateway service, with the state the service gives it.
 */
public class ObdCommandJob {

    private final ObdCommand command;
    private ObdCommandJobState state;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
        this.state = ObdCommandJobState.NEW;
    }

    public ObdCommand getCommand() {
        return command;
    }

    public ObdCommandJobState getState() {
        return state;
    }

    public void setState(ObdCommandJobState state) {
        this.state = state;
    }

    /**
     * NEW when created; the service moves it on and the screens read the final state.
     */
    public enum ObdCommandJobState {
        NEW,
        RUNNING,
        FINISHED,
        EXECUTION_ERROR,
        BROKEN_PIPE,
        NOT_SUPPORTED
    }
}
