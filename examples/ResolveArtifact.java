import com.lanbelor.saml.artifact.SamlArtifactResolveClient;
import com.lanbelor.translog.soap.STLSoap;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

/**
 * Example: prints the Assertion that endpoint args[0] resolves from the SAMLart in URI args[1].
 */
public class ResolveArtifact
{
  public static void main(String[] args) throws Exception
  {
    SamlArtifactResolveClient client = new SamlArtifactResolveClient(() -> args[0], "sp");
    System.out.println(SerializeSupport.prettyPrintXML(
        client.queryByURI(args[1], null, new STLSoap()).getDOM()));
  }
}
