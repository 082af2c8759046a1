/*
 * Runs one command in a fresh sh or su process by writing it to the shell's stdin, followed by
 * exit. It then reads stdout on the calling thread and stderr on a helper thread until both end.
 * It returns the exit code with both texts, or -1 and the exception message, for example when su
 * is missing.
 */
package org.prirelio.sjcam.zone.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a shell command and collects its exit code and output.
 */
public class ShellUtils {

    public static class CommandResult {
        /** The exit code, -1 when the command could not run. */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        Process process = null;
        StringBuilder success = new StringBuilder();
        StringBuilder error = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                // getBytes() uses the platform charset. The trailing exit, and closing stdin, end
                // the shell after the command, so its output streams close and the reads below can
                // finish.
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.writeBytes("exit\n");
                os.flush();
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                // stderr is drained on its own thread while stdout is read here. Without this, a
                // command that fills the stderr pipe would stall while this thread waits on
                // stdout.
                Thread errReader = new Thread(() -> {
                    String errLine;
                    try {
                        while ((errLine = err.readLine()) != null) {
                            error.append(errLine).append('\n');
                        }
                    } catch (IOException ignored) {
                    }
                });
                errReader.start();
                String line;
                while ((line = in.readLine()) != null) {
                    success.append(line).append('\n');
                }
                // Waits for the stderr reader so that errorMsg is complete before the result is
                // built.
                errReader.join();
            }
            int result = process.waitFor();
            return new CommandResult(result, success.toString(), error.toString());
        } catch (Exception e) {
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
