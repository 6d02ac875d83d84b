/*
 * Command-line entry point. It reads a JSON instruction file, passes its text to
 * GalriNex_2.Execute, and writes the returned string to the output file.
 */
import GalriNex.GalriNex_2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class TrueEvaluator {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Any argument count other than two prints usage and exits with status 0.
        if (args.length != 2) {
            System.out.println("TrueEvaluator 2020-07-01");
            System.out.println("Usage:");
            System.out.println("1st argument is a json file name containing evaluation instructions");
            System.out.println("2nd Argument is an output json file name to capture results");
            System.exit(0);
        }
        try {
            // No charset is given, so reading and writing both use the platform default encoding.
            String instruction = new String(Files.readAllBytes(Paths.get(args[0])));
            System.out.println("Input json read from " + args[0]);
            GalriNex_2 instance = new GalriNex_2();
            String response = instance.Execute(instruction);
            Files.write(Paths.get(args[1]), response.getBytes());
            System.out.println("Results written to   " + args[1]);
        } catch (IOException ex) {
            ex.printStackTrace();
        } 
    }
    
}
