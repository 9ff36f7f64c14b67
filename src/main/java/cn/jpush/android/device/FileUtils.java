/*
 * Reads a whole stream into a list of lines through a BufferedReader, using the platform's default
 * charset.
 */
package cn.jpush.android.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {

    /**
     * Reads the stream's lines and closes it. A read error ends the list where it happened.
     */
    public static List<String> readLines(InputStream is) {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger.errorException();
        } finally {
            // Closing the reader also closes the wrapped stream, so the caller cannot read it
            // again; errors on close are ignored.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return lines;
    }
}
