/*
 * Stores the printer type and printer path in Java user Preferences, with keys optionally prefixed
 * by a print configuration id so several setups can coexist. The class is a singleton whose id is
 * static. Each getInstance call overwrites the id, and the key helpers read it on every access, so
 * all holders of the instance use the id passed most recently.
 */
package com.ats.impressaomatricial.model;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class ConfiguracaoService {

    private static final Logger logger = Logger.getLogger(ConfiguracaoService.class.getName());

    private static final String CHAVE_TIPO_IMPRESSORA = "impressora.tipo";
    private static final String CHAVE_CAMINHO_IMPRESSORA = "impressora.caminho";
    private static ConfiguracaoService instance;
    private Preferences preferences = Preferences.userNodeForPackage(ConfiguracaoService.class);
    /**
     * Reassigning this redirects all later reads and writes of the shared instance to other keys.
     */
    private static String idConfImpressao;

    private ConfiguracaoService() {
        // This runs only on the first getInstance, so it logs only the first id.
        logger.log(Level.INFO, "idConfImpressao = {0}", idConfImpressao);
    }

    /**
     * Obtém a instância do ConfiguracaoService, definindo o id da
     * configuração de impressão.
     */
    public static ConfiguracaoService getInstance(String idImpressao) {
        // The id is set before the null check, so it changes even when the instance already
        // exists.
        idConfImpressao = idImpressao;
        if (instance == null) {
            instance = new ConfiguracaoService();
        }
        return instance;
    }

    public TipoImpressora getTipoImpressora() {
        try {
            // A missing key yields EPSON_24_PINOS. A stored name matching no constant makes
            // valueOf throw, and the default is then written back so later reads succeed.
            return TipoImpressora.valueOf(preferences.get(getChaveTipoImpressora(), TipoImpressora.EPSON_24_PINOS.name()));
        } catch (IllegalArgumentException e) {
            Logger.getLogger(ConfiguracaoService.class.getName())
                    .log(Level.WARNING, "Ocorreu um problema ao carregar o tipo de impressora.", e);
            setTipoImpressora(TipoImpressora.EPSON_24_PINOS);
            return TipoImpressora.EPSON_24_PINOS;
        }
    }

    public void setTipoImpressora(TipoImpressora tipo) {
        preferences.put(getChaveTipoImpressora(), tipo.name());
    }

    public String getCaminhoImpressora() {
        // An unset path yields an empty string.
        return preferences.get(getChaveCaminhoImpressora(), "");
    }

    public void setCaminhoImpressora(String caminho) {
        preferences.put(getChaveCaminhoImpressora(), caminho);
    }

    private String getChaveTipoImpressora() {
        // For example, id "loja1" gives "loja1.impressora.tipo", while a null or empty id gives
        // "impressora.tipo".
        if (idConfImpressao != null && !idConfImpressao.equals("")) {
            return idConfImpressao + "." + CHAVE_TIPO_IMPRESSORA;
        } else {
            return CHAVE_TIPO_IMPRESSORA;
        }
    }

    private String getChaveCaminhoImpressora() {
        if (idConfImpressao != null && !idConfImpressao.equals("")) {
            return idConfImpressao + "." + CHAVE_CAMINHO_IMPRESSORA;
        } else {
            return CHAVE_CAMINHO_IMPRESSORA;
        }
    }
}
