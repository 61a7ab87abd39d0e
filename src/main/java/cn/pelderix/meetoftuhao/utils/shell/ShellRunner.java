/*
 * Runs a CommandTask on the calling thread: it starts the process, copies each output line into
 * the task's buffer, waits for the exit and stores the result on the task.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Runs a command task in a process, collects its output and records whether it exited with 0. */
public class ShellRunner {
	public static void runCommand(CommandTask task) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(task.toCommand());
			// Only standard output is read, and readLine blocks until the process closes it, so
			// the caller's thread is held for the whole run.
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				task.output.append(line).append('\n');
			}
			// waitFor comes after the read loop, so the output is complete before the exit code is
			// checked.
			task.setSuccessful(process.waitFor() == 0);
		} catch (Exception e) {
			// A failure to start, read or wait counts as unsuccessful, and lines already appended
			// stay in the buffer.
			task.setSuccessful(false);
		} finally {
			// Runs on every path, so the process never outlives this call.
			if (process != null) {
				process.destroy();
			}
		}
	}
}
