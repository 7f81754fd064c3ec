import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Rewrites AARs built against the old support library (android.support.*) to androidx, in place,
 * as the Android build does with enableJetifier. A library's own class in an android.support package,
 * which has no androidx counterpart, stays as it is. Run by the pom (antrun) on the AARs it names:
 * <pre>java -cp &lt;jetifier-processor and its deps&gt; tools/Jetify.java a.aar b.aar ...</pre>
 */
public class Jetify {
  public static void main(String[] args) throws Exception {
    for (String arg : args) {
      File in = new File(arg);
      File out = new File(in.getPath() + ".jetified");
      Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
          false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
      processor.transform2(Set.of(new FileMapping(in, out)), false, false);
      if (out.exists()) {
        Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      System.out.println("jetified " + in.getName());
    }
  }
}
