/*
 * Starts the print window as a standalone program from positional arguments. The arguments give
 * the session cookie, configuration id, communication address and heartbeat flag. It wires these
 * into the window and then runs init, pack and show in that order.
 */
package com.ats.impressaomatricial;

import com.ats.impressaomatricial.model.ComunicacaoRetaguarda;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JwsImpressaoMatricial {

    private static final Logger logger = Logger.getLogger(JwsImpressaoMatricial.class.getName());

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // 0: URL do servidor
        // 1: cookie da sessão
        // 2: id da configuração de impressão
        // 3: URL de comunicação
        // 4: utiliza heartbeat ("true" / "false")
        logger.log(Level.INFO, "Parâmetros {0}", Arrays.toString(args));
        // The arguments are read by index up to 4, so either none or at least five are expected;
        // with none, a built-in set is used.
        if (args.length == 0) {
            args = new String[] {
                   "http://localhost:8080/JLite/app/dmk//dialogos/matricial/",
                   "JSESSIONID=<SESSION_ID>; _ga=<GA_ID>",
                   "default",
                   "http://localhost:8080/JLite/app/dmk/cxf/rest/matricial/impressao/1107070884/",
                   "true"
            };
        }

        AppletImpressaoMatricial applet = new AppletImpressaoMatricial();
        applet.setIdConfigImpressao(args[2]);
        applet.setComunicacao(new ComunicacaoRetaguarda(args[3], args[1]));
        // Only the exact string "true" turns the heartbeat on, so "TRUE" or "1" leave it off.
        applet.setUtilizaHeartBeat("true".equals(args[4]));

        applet.init();
        applet.pack();
        applet.setLocationRelativeTo(null);
        applet.setVisible(true);
    }
}
