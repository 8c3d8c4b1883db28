/*
 * Backs a screen that runs SQL typed into a text field or uploaded as a file, passing the script
 * text and the chosen script type to the execution facade. consultar first asks the facade which
 * named parameters the script needs; with none it executes at once, otherwise it opens the inner
 * parameter popup, whose own consultar converts the entered values by each parameter's declared
 * type and then calls efetuaConsulta. Parameter definitions are kept by name in
 * parametrosInformados across runs, while parametrosEmUso is rebuilt on each refresh and shared
 * with the popup. The result is held in retorno, which the lazily built sortable table reads on
 * each data request.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.ExecucaoScriptFacade;
import com.ats.basico.model.pojo.auxiliar.ParametroSQL;
import com.ats.basico.model.pojo.auxiliar.RetornoConsultaSQL;
import com.ats.basico.model.pojo.enumeration.TipoParametroSQL;
import com.ats.basico.model.pojo.enumeration.TipoScriptSQL;
import com.ats.basico.view.helper.ExecucaoScriptHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecucaoScriptHelperImpl implements ExecucaoScriptHelper {

    private static final Logger logger = LoggerFactory.getLogger(ExecucaoScriptHelperImpl.class);
    /**
     * Defaults to a query, so efetuaConsulta shows no success message unless the type is changed
     * to SCRIPT_SQL.
     */
    private TipoScriptSQL tipoScript = TipoScriptSQL.CONSULTA_SQL;
    private String textoScript;
    private UploadedFile arquivoScript;
    private ExecucaoScriptFacade facade;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    private MessageService msgService;
    private String nomeView;
    private Supplier<Boolean> regraHabilitado;
    private TabelaOrdenavelHelper<Object[]> tabelaOrdenavel;
    private ParametroSQLPopupHelper parametroPopup;
    private RetornoConsultaSQL retorno;
    /**
     * Every parameter definition seen so far, keyed by name; entries are only added, never
     * removed, so a type chosen for a name survives later edits to the script.
     */
    private Map<String, ParametroSQL> parametrosInformados = new HashMap<>();
    /**
     * Definitions used by the current script, in the order the facade lists them; cleared and
     * refilled by atualizaParametros, and this same list instance is what the popup reads.
     */
    private List<ParametroSQL> parametrosEmUso = new ArrayList<>();
    /**
     * Validation messages from the last parameter listing joined one per line, or null when that
     * listing succeeded.
     */
    private String erroParametros;
    private AcessoService<Permissao> acessoService;
    /**
     * One of the four logins accepted by getUsuarioPermitido; the comparison is exact and
     * case-sensitive.
     */
    private static final String USER_1 = "USUARIO1@EXEMPLO";
    private static final String USER_2 = "USUARIO2@EXEMPLO";
    private static final String USER_3 = "USUARIO3@EXEMPLO";
    private static final String USER_4 = "USUARIO4@EXEMPLO";

    @Override
    public void consultar() {
        try {
            // Cleared first so that a failure below leaves no result from an earlier run on
            // screen.
            retorno = null;
            atualizaParametros();
            // An empty list, which is also what a failed listing leaves behind, leads to direct
            // execution without parameter values.
            if (NullUtil.isEmpty(getParametrosEmUso())) {
                logger.info("O script dispensa parâmetros. Será feita uma execução direta.");
                efetuaConsulta(null);
            } else {
                logger.info("O script requer parâmetros. Será aberto o popup de parâmetros.");
                getParametroPopup().exibir();
            }
        } catch (Exception e) {
            // Any failure, including a missing facade or an execution error, is shown through the
            // message service instead of reaching the page.
            getMsgService().exception(e);
        }
    }

    private void efetuaConsulta(Map<String, ?> valoresParametros) {
        // Reset before the call so that if executaScript throws, retorno stays null rather than
        // keeping the previous result.
        retorno = null;
        retorno = getFacade().executaScript(getTipoScript(), conteudoScript(), valoresParametros);
        // Only non-query scripts get a success message; a query shows its outcome through retorno
        // and the table.
        if (getTipoScript() == TipoScriptSQL.SCRIPT_SQL) {
            getMsgService().info("Script executado com sucesso.");
        }
    }

    /**
     * Rebuilds parametrosEmUso from the names the facade finds in the current script, reusing a
     * stored definition by name or creating one with type TEXTO whose description is the name
     * itself; for example, a new name p1 gets descricao p1 and type TEXTO.
     */
    public void atualizaParametros() {
        parametrosEmUso.clear();
        erroParametros = null;
        try {
            for (String nomeParametro : getFacade().listaParametros(getTipoScript(), conteudoScript())) {
                ParametroSQL param = parametrosInformados.get(nomeParametro);
                if (param == null) {
                    param = new ParametroSQL();
                    param.setParametro(nomeParametro);
                    param.setDescricao(nomeParametro);
                    param.setTipo(TipoParametroSQL.TEXTO);
                    parametrosInformados.put(nomeParametro, param);
                }
                parametrosEmUso.add(param);
            }
        } catch (ValidationException e) {
            // A ValidationException, including one raised by conteudoScript when the upload cannot
            // be read, leaves parametrosEmUso cleared and stores the messages in erroParametros
            // rather than rethrowing.
            logger.warn("Problema ao obter os parâmetros", e);
            erroParametros = StringUtil.join(e.getMensagens().getMensagens(), "\n");
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /**
     * Formats a result cell for display: null becomes the literal text <nulo>, a date uses the
     * date-time format when it carries a time and the date-only format otherwise, and any other
     * value is returned unchanged.
     */
    public Object converteCampo(Object campo) {
        if (campo == null) {
            return "<nulo>";
        } else if (campo instanceof Date) {
            Date data = (Date) campo;
            if (DateUtil.temHora(data)) {
                return DateUtil.dataHoraParaString(data);
            } else {
                return DateUtil.dataParaString(data);
            }
        }

        return campo;
    }

    /**
     * Built on first call and cached; the view name and configuration facade are read once here,
     * so both must be set before the table is first requested or ConfigurationException is thrown.
     */
    public TabelaOrdenavelHelper<Object[]> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();
            AbstractTabelaOrdenavelHelper<Object[]> helper = new AbstractTabelaOrdenavelHelper<Object[]>() {

                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                }

                @Override
                protected List<Object[]> getListaDados() {
                    // Reads retorno on every call, so the table always reflects the latest
                    // execution; retorno must be non-null by the time the table asks for data.
                    return new PaginatorLazyList(ExecucaoScriptHelperImpl.this.getRetorno().getDados());
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return nomeView;
                }
            };
            helper.setDefaultMaximoLinhas(13);
            tabelaOrdenavel = helper;
        }
        return tabelaOrdenavel;
    }

    @Override
    public String conteudoScript() {
        // An uploaded file takes precedence over the typed text, and its bytes are decoded as
        // UTF-8.
        UploadedFile upload = getArquivoScript();
        try {
            return (upload == null)
                    ? getTextoScript()
                    : new String(upload.getBytes(), "UTF-8");
        } catch (IOException e) {
            // Read failures are turned into a ValidationException so that atualizaParametros
            // reports them as validation messages.
            throw new ValidationException("Problema ao ler o conteúdo do arquivo enviado: " + e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void substituiParametros(Iterable<ParametroSQL> params) {
        if (params != null) {
            for (ParametroSQL original : params) {
                String nomeParametro = original.getParametro();
                ParametroSQL param = parametrosInformados.get(nomeParametro);
                if (param == null) {
                    param = new ParametroSQL();
                    param.setParametro(nomeParametro);
                    parametrosInformados.put(nomeParametro, param);
                }
                original.copiaPara(param);
            }

        }
        atualizaParametros();
    }

    /*
	 * ------ Getters e Setters sem restrições -------
     */
    @Override
    public TipoScriptSQL getTipoScript() {
        return tipoScript;
    }

    @Override
    public void setTipoScript(TipoScriptSQL tipoScript) {
        this.tipoScript = tipoScript;
    }

    @Override
    public String getTextoScript() {
        return textoScript;
    }

    @Override
    public void setTextoScript(String textoScript) {
        this.textoScript = textoScript;
    }

    public RetornoConsultaSQL getRetorno() {
        return retorno;
    }

    public void setRetorno(RetornoConsultaSQL retorno) {
        this.retorno = retorno;
    }

    public UploadedFile getArquivoScript() {
        return arquivoScript;
    }

    public void setArquivoScript(UploadedFile arquivoScript) {
        this.arquivoScript = arquivoScript;
    }

    @Override
    public List<ParametroSQL> getParametrosEmUso() {
        return parametrosEmUso;
    }

    @Override
    public String getErroParametros() {
        return erroParametros;
    }

    /**
     * Created lazily as an inner instance so it can read this helper's parameter list and call
     * efetuaConsulta.
     */
    public ParametroSQLPopupHelper getParametroPopup() {
        if (parametroPopup == null) {
            parametroPopup = new ParametroSQLPopupHelper();
        }
        return parametroPopup;
    }

    @Override
    public boolean isEnabled() {
        // Delegates to the configured rule, which getRegraHabilitado replaces with an always-true
        // supplier when none is set.
        return NullUtil.booleanNotNull(getRegraHabilitado().get());
    }

    /*
     * Método que controla os usuarios que tem permissão pra acessar esta
     * funcionalidade
     *
     **/
    public Boolean getUsuarioPermitido() {
        // Returns true only when a user is logged in and that login exactly matches one of the
        // four constants; with no user it returns false.
        Usuario user = getAcessoService().getUsuario();
        if (user != null && (
              NullUtil.stringNotNull(user.getLogin()).equals(USER_3) ||
              NullUtil.stringNotNull(user.getLogin()).equals(USER_1) ||
              NullUtil.stringNotNull(user.getLogin()).equals(USER_4) ||
              NullUtil.stringNotNull(user.getLogin()).equals(USER_2))) {
            return true;
        }
        return false;
    }

    /*
     * ------ Definição da classe ParametroSQLPopupHelper. -------
     */
    public final class ParametroSQLPopupHelper extends AbstractPopupHelper {

        /**
         * Values entered in the popup keyed by parameter name; rebuilt by exibir and converted in
         * place by processaTipos.
         */
        private Map<String, Object> valores;

        /**
         * Evento: consultar script.
         */
        public void consultar() {
            try {
                // Conversion runs before execution; a NumberFormatException from parsing or a
                // ValidationException skips ocultar, so the popup stays open and the error is
                // shown.
                processaTipos();
                ExecucaoScriptHelperImpl.this.efetuaConsulta(getValores());
                ocultar();
            } catch (ValidationException | NumberFormatException e) {
                ExecucaoScriptHelperImpl.this.getMsgService().exception(e);
            }
        }

        public List<ParametroSQL> getParametrosEmUso() {
            return ExecucaoScriptHelperImpl.this.getParametrosEmUso();
        }

        public Map<String, Object> getValores() {
            return valores;
        }

        @Override
        public String exibir() {
            // Each display starts from a fresh map holding every name in use mapped to null, so
            // values from an earlier run are not carried over.
            valores = new HashMap<>();
            for (ParametroSQL param : getParametrosEmUso()) {
                valores.put(param.getParametro(), null);
            }
            return super.exibir();
        }

        /**
         * Converts each entered value to the Java type its parameter declares and writes it back
         * under the same name: strings are parsed, numbers are narrowed or widened, and values of
         * other classes, including null, pass through unchanged; for INTEIRO, the string 42
         * becomes Integer 42 and a Double 3.9 becomes 3.
         */
        private void processaTipos() {
            for (ParametroSQL param : getParametrosEmUso()) {
                Object valor = valores.get(param.getParametro());
                switch (param.getTipo()) {
                    case INTEIRO:
                        if (valor instanceof String) {
                            // An empty or non-numeric string throws NumberFormatException here,
                            // which the popup's consultar reports.
                            valor = Integer.parseInt(valor.toString());
                        } else if (valor instanceof Number) {
                            valor = ((Number) valor).intValue();
                        }
                        break;
                    case LONG:
                        if (valor instanceof String) {
                            valor = Long.parseLong(valor.toString());
                        } else if (valor instanceof Number) {
                            valor = ((Number) valor).longValue();
                        }
                        break;
                    case DOUBLE:
                        if (valor instanceof String) {
                            valor = Double.parseDouble(valor.toString());
                        } else if (valor instanceof Number) {
                            valor = ((Number) valor).doubleValue();
                        }
                        break;
                    case BIGDECIMAL:
                        if (!(valor instanceof BigDecimal)) {
                            if (valor instanceof String) {
                                valor = BigDecimalUtil.valueOf(valor.toString());
                            } else if (valor instanceof Number) {
                                // Numbers that are not already BigDecimal are converted through
                                // their double value.
                                valor = BigDecimal.valueOf(((Number) valor).doubleValue());
                            }
                        }
                        break;
                    case DATA:
                        if (valor instanceof String) {
                            valor = DateUtil.stringParaData(valor.toString());
                        }
                        break;
                    case LOGICO:
                        if (valor instanceof String) {
                            if (NullUtil.isEmpty((String) valor)) {
                                valor = null;
                            } else {
                                // Any text starting with T or S in any letter case is true, for
                                // example true or sim, and anything else such as nao is false.
                                valor = ((String) valor).toUpperCase().matches("^[TS].*");
                            }
                        } else if (valor instanceof Number) {
                            // A number counts as true when its magnitude exceeds 0.001, so 0.0005
                            // gives false and -1 gives true.
                            valor = Math.abs(((Number) valor).doubleValue()) > 0.001;
                        }
                        break;
                    default:
                        break;
                }
                valores.put(param.getParametro(), valor);
            }
        }
    }

    /**
     * @return the facade
     */
    public ExecucaoScriptFacade getFacade() {
        // Throws ConfigurationException when no facade was injected, so missing wiring fails at
        // first use instead of with a null reference; the other checked getters below follow the
        // same rule.
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    /**
     * @param facade the facade to set
     */
    @Resource(name = "execucaoScriptFacade")
    public void setFacade(ExecucaoScriptFacade facade) {
        this.facade = facade;
    }

    /**
     * @return the fachadaConfiguracao
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("Fachada de configuração não informada.");
        }
        return fachadaConfiguracao;
    }

    /**
     * @param fachadaConfiguracao the fachadaConfiguracao to set
     */
    @Resource(name = "configuracaoTabelaFacade")
    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return msgService;
    }

    @Resource(name = "messageService")
    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public String getNomeView() {
        if (nomeView == null) {
            throw new ConfigurationException("Nome da view não informado.");
        }
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public Supplier<Boolean> getRegraHabilitado() {
        // With no rule configured the feature is always enabled; the constant supplier is created
        // on each call and not stored.
        if (regraHabilitado == null) {
            return Suppliers.ofInstance(true);
        }
        return regraHabilitado;
    }

    @Override
    public void setRegraHabilitado(Supplier<Boolean> regraHabilitado) {
        this.regraHabilitado = regraHabilitado;
    }

	/**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O Serviço Acesso Service não foi configurado corretamente.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
