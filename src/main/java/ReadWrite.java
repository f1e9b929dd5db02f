/*
 * Wraps java.nio file calls so callers read a whole text file into an ArrayList of lines and write
 * a list back without handling checked exceptions. Any IOException prints a message naming the
 * file on System.err and ends the JVM with status 1.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Reads a text file into a list of lines and writes a list of lines
 * back to a text file. An IOException is reported on System.err, and the
 * program then ends with status 1.
 */
public class ReadWrite {

    /**
     * Reads a text file.
     *
     * @param fileName  name of the file to read
     * @return the lines of the file, in order, without line ends
     */
    public ArrayList<String> fileReader(String fileName) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            // Files.readAllLines decodes as UTF-8 and strips line terminators. Copying into the
            // ArrayList gives callers a list they can change.
            lines.addAll(Files.readAllLines(Paths.get(fileName)));
        } catch (IOException e) {
            System.err.println("Cannot read file: " + fileName);
            // Because the JVM stops here, the return below only ever hands back a fully read file.
            System.exit(1);
        }
        return lines;
    }

    /**
     * Writes each entry as one line of a text file.
     *
     * @param lines     the lines to write
     * @param fileName  name of the file to write
     */
    public void fileWriter(ArrayList<String> lines, String fileName) {
        try {
            // With no open options, Files.write creates or truncates the file and ends every
            // entry, the last one included, with the platform line separator.
            Files.write(Paths.get(fileName), lines);
        } catch (IOException e) {
            System.err.println("Cannot write file: " + fileName);
            System.exit(1);
        }
    }
}
