/*
 * Describes one ping run: ShellRunner builds the command line from host, count and timeout,
 * appends the process output to the shared buffer, and then records the outcome through the
 * package-private setter.
 */
package cn.pelderix.meetoftuhao.utils.shell;

/** A ping of a host: how many packets, how long to wait (seconds), where the output goes, and whether it answered. */
public class CommandTask {
	public final String host;
	public final int count;
	public final int timeoutSeconds;
	public final StringBuffer output;
	/**
	 * False until the runner sets it, so read it only after ShellRunner.runCommand has returned.
	 */
	private boolean successful;

	public CommandTask(String host, int count, int timeoutSeconds, StringBuffer output) {
		this.host = host;
		this.count = count;
		this.timeoutSeconds = timeoutSeconds;
		this.output = output;
	}

	/** The command line the shell runs. */
	public String[] toCommand() {
		// Count and timeout become strings by concatenation, so count 3 and timeout 2 give ping -c
		// 3 -W 2 followed by the host.
		return new String[] { "ping", "-c", "" + count, "-W", "" + timeoutSeconds, host };
	}

	public boolean isSuccessful() {
		return successful;
	}

	void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
