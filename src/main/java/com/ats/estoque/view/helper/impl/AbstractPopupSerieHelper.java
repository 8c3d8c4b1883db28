/*
 * Manages a popup where serial numbers, each with up to three attributes, are typed either as free
 * text or in a master-detail grid. In text mode each line is one serial and its columns are split
 * by the chosen separator. getSeriesDigitadas reads from whichever mode is active. salvar checks
 * those entries for repeats, missing required attributes and non-word characters, passes them to
 * the subclass's atualizaSeriais, and then hides the popup. Text and grid are both built lazily
 * from listaSeriais, and limpa discards them so the next getter call rebuilds them. The three
 * injected services must be set before use, or their getters throw.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.model.pojo.enumeration.CharSeparador;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.estoque.view.helper.PopupSerieHelper;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;
import com.google.common.base.Function;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.annotation.Resource;

public abstract class AbstractPopupSerieHelper implements PopupSerieHelper {

    /**
     * find() is used with this pattern, so a single non-word character anywhere in a value flags
     * it. By default \W means anything outside [a-zA-Z_0-9], so "AB-12", "A B" and accented
     * letters are flagged, while "AB_12" passes.
     */
    private static final Pattern INVALIDOS = Pattern.compile("\\W{1,30}");

    private MessageService messageService;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    private ParametroSerialService parametroSerialService;
    private MestreDetalheHelper<DialogoBean, Persistent, SerialAuxiliar> mestreDetalheHelper;

    /**
     * Left null until getSeparador is called, which then defaults it to a comma.
     */
    private CharSeparador separador;
    /**
     * A Boolean so that "never set" can be told apart; isEditavel treats null as true, and
     * isMovimentoEntrada does the same for movimentoEntrada.
     */
    private Boolean editavel;
    private boolean modoGrid;
    private Boolean movimentoEntrada;
    private boolean popUpVisivel;
    /**
     * Cached text-mode content; null means getTexto must rebuild it from listaSeriais.
     */
    private String texto;

    @Override
    public String exibir() {
        // limpa runs after the flag is set, so the popup opens with text and grid regenerated from
        // listaSeriais rather than showing leftovers from an earlier session.
        popUpVisivel = true;
        limpa();
        return null;
    }

    @Override
    public String ocultar() {
        popUpVisivel = false;
        limpa();
        return null;
    }

    @Override
    public String salvar() {
        // Any exception from validation or persistence goes to the message service, and ocultar is
        // skipped, so the popup stays open with the typed data.
        try {
            atualizaSeriais();
            ocultar();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    public String reverter() {
        // Drops the cached text and grid so the next read reloads them from listaSeriais,
        // discarding unsaved edits.
        this.limpa();
        return null;
    }

    /**
     * Limpa a tela
     */
    @Override
    public String limpar() {
        // this.limpa() nulls the grid helper, so the getMestreDetalheHelper() call below creates a
        // fresh helper and clears that new one.
        this.limpa();
        getMestreDetalheHelper().limpa();
        return null;
    }

    @Override
    public String cancelar() {
        this.ocultar();
        return null;
    }

    // Métodos

    public void limpa() {
        this.texto = null; // Limpa a tela
        this.mestreDetalheHelper = null; // Limpa a tela
    }

    /**
     * The entries are read once, validated, and persisted only if validation does not throw, so
     * the same collection is both checked and saved.
     */
    private void atualizaSeriais() {
        Collection<SerialAuxiliar> seriais = getSeriesDigitadas();
        validaSeriais(seriais);
        atualizaSeriais(seriais);
    }

    @SuppressWarnings("unchecked")
    protected void validaSeriais(Collection<SerialAuxiliar> seriais) {
        // Errors are accumulated in this ValidationDSL and acted on only by valida() at the end,
        // so all problems are gathered in one pass. The four repeat checks cover the serial number
        // (legend 0) and attributes 1 to 3.
        final ValidationDSL validation = new ValidationDSL();

        validaRepetidos(seriais, getLegendaAtributo(0), validation, new Function<SerialAuxiliar, String>() {
            @Override
            public String apply(SerialAuxiliar sa) {
                return sa.getNumero();
            }
        });

        validaRepetidos(seriais, getLegendaAtributo(1), validation, new Function<SerialAuxiliar, String>() {
            @Override
            public String apply(SerialAuxiliar sa) {
                return sa.getAtributos().getAtr1();
            }
        });

        validaRepetidos(seriais, getLegendaAtributo(2), validation, new Function<SerialAuxiliar, String>() {
            @Override
            public String apply(SerialAuxiliar sa) {
                return sa.getAtributos().getAtr2();
            }
        });

        validaRepetidos(seriais, getLegendaAtributo(3), validation, new Function<SerialAuxiliar, String>() {
            @Override
            public String apply(SerialAuxiliar sa) {
                return sa.getAtributos().getAtr3();
            }
        });

        // Maps each full problem message to a sorted set of serial numbers, so serials with the
        // same problem produce one error instead of one each.
        HashMap<String, Set<String>> msgAgrupadas = new HashMap<String, Set<String>>();

        // Valida os seriais
        for (SerialAuxiliar auxiliar : seriais) {
            // LinkedHashSet keeps legend order. Each check that passes adds null, and these
            // collapse into a single null element that is removed before joining.
            // Required-attribute checks apply only on entry movements.
            Set<String> problemas = new LinkedHashSet<String>();

            // Se os campos obrigatorios não foram preenchidos gera mensagens
            problemas.add((getParametroSerialService().obrigaAtributo(1) && isMovimentoEntrada())
                    && (NullUtil.isEmpty(auxiliar.getAtributos().getAtr1())) ? getLegendaAtributo(1) : null);

            problemas.add((getParametroSerialService().obrigaAtributo(2) && isMovimentoEntrada())
                    && (NullUtil.isEmpty(auxiliar.getAtributos().getAtr2())) ? getLegendaAtributo(2) : null);

            problemas.add((getParametroSerialService().obrigaAtributo(3) && isMovimentoEntrada())
                    && (NullUtil.isEmpty(auxiliar.getAtributos().getAtr3())) ? getLegendaAtributo(3) : null);

            // Without this removal, join would print "null" among the legends.
            problemas.remove(null);
            // For example, missing attributes with legends "Lote" and "Cor" give the key "Preencha
            // as informações para Lote e Cor"; an empty join adds nothing.
            agrupaMsg("Preencha as informações para ", join(problemas), auxiliar.getNumero(), msgAgrupadas);

            // Se tiver caracteres inválidos gera mensagens
            problemas.clear();
            // stringNotNull lets null fields be matched as empty and pass.
            problemas.add(INVALIDOS.matcher(NullUtil.stringNotNull(auxiliar.getNumero())).find() ? getLegendaAtributo(0) : null);
            problemas.add(INVALIDOS.matcher(NullUtil.stringNotNull(auxiliar.getAtributos().getAtr1())).find() ? getLegendaAtributo(1) : null);
            problemas.add(INVALIDOS.matcher(NullUtil.stringNotNull(auxiliar.getAtributos().getAtr2())).find() ? getLegendaAtributo(2) : null);
            problemas.add(INVALIDOS.matcher(NullUtil.stringNotNull(auxiliar.getAtributos().getAtr3())).find() ? getLegendaAtributo(3) : null);

            problemas.remove(null);
            agrupaMsg("Caracteres inválidos para ", join(problemas), auxiliar.getNumero(), msgAgrupadas);
        }

        // Agrupa as mensagens de erro
        for (String msg : msgAgrupadas.keySet()) {
            // For example, this yields: Preencha as informações para Lote e Cor para Serial "S1,
            // S2 e S3". The order of messages follows HashMap iteration, so it is not fixed.
            validation.erro(MessageFormat.format("{0} para {1} \"{2}\"", msg, getLegendaAtributo(0), join(msgAgrupadas.get(msg))));
        }

        // Called once, after every check has had a chance to add its errors.
        validation.valida();
    }

    /**
     * Skips empty messages. The TreeSet sorts the serial numbers and removes duplicates for each
     * message.
     */
    private void agrupaMsg(String prefixo, String msg, String serie, HashMap<String, Set<String>> msgAgrupadas) {
        if (!NullUtil.isEmpty(msg)) {
            msg = new StringBuilder(prefixo).append(msg).toString();
            if (!msgAgrupadas.containsKey(msg)) {
                msgAgrupadas.put(msg, new TreeSet<String>());
            }

            msgAgrupadas.get(msg).add(serie);
        }
    }

    /**
     * Empty or null values are ignored, so blank optional attributes never count as repeats. The
     * function selects which column is compared.
     */
    private void validaRepetidos(Collection<SerialAuxiliar> lista, String descricao, ValidationDSL validation,
            Function<SerialAuxiliar, String> funcao) {
        List<String> dados = new ArrayList<String>();
        for (SerialAuxiliar aux : NullUtil.collectionNotNull(lista)) {
            String campo = funcao.apply(aux);
            if (!NullUtil.isEmpty(campo)) {
                dados.add(campo);
            }
        }
        if (NullUtil.isEmpty(dados)) {
            return;
        }
        Set<String> repetidos = CollectionUtil.repetidos(dados);

        if (!repetidos.isEmpty()) {
            // Copied into a TreeSet so the listed repeats appear in sorted order.
            repetidos = new TreeSet<String>(repetidos);
            String listagem;

            // With 10 or more repeats, only the first few sorted values are shown, followed by ",
            // ..."; with fewer, all are listed.
            if (repetidos.size() >= 10) {
                listagem = new StringBuilder(StringUtil.join(CollectionUtil.subList(repetidos, 0, 8), ", ")).append(", ...").toString();
            } else {
                listagem = StringUtil.join(repetidos, ", ");
            }

            validation.erro(new StringBuilder("Valores repetidos na coluna ").append(descricao).append(": \"").append(listagem).append("\"").toString());
        }
    }

    @Override
    public Collection<SerialAuxiliar> getSeriesDigitadas() {
        // The grid helper's items in grid mode, otherwise entries parsed from the text.
        if (isModoGrid()) {
            return getMestreDetalheHelper().getItens();
        } else {
            return getSeriesDigitalizadas();
        }
    }

    /**
     * Calling getTexto here builds the text from listaSeriais if nothing is cached. Lines whose
     * trimmed serial is empty, such as blank lines, are dropped. A trailing "\r" from CRLF input
     * is removed by executaTrim.
     */
    private Collection<SerialAuxiliar> getSeriesDigitalizadas() {
        List<SerialAuxiliar> itens = new ArrayList<SerialAuxiliar>();
        if (!NullUtil.isEmpty(getTexto())) {

            Set<String> problema = new HashSet<String>();

            for (String linha : getTexto().split("\n")) {
                // String.split drops trailing empty strings, so "S1,," becomes ["S1"] and the
                // missing attributes end up null via coalesceArray.
                String[] colunas = (NullUtil.stringNotNull(linha)).split(getSeparador().getCharacter());

                SerialAuxiliar aux = new SerialAuxiliar();

                aux.setNumero(colunas[0]);
                // Columns for attributes that are not shown are ignored, as is anything past the
                // fourth column.
                aux.getAtributos().setAtr1(isMostraAtributo1() ? coalesceArray(colunas, 1) : null);
                aux.getAtributos().setAtr2(isMostraAtributo2() ? coalesceArray(colunas, 2) : null);
                aux.getAtributos().setAtr3(isMostraAtributo3() ? coalesceArray(colunas, 3) : null);

                this.executaTrim(aux);

                // Ajusta o tamanho das séries, não está definido nos parâmetros,
                // mas sempre fica obrigatório informar o serial, portanto não
                // será feito controle específico
                if (!NullUtil.isEmpty(aux.getNumero())) {

                    if (NullUtil.length(aux.getNumero()) > 30 || NullUtil.length(aux.getAtributos().getAtr1()) > 30 || NullUtil.length(aux.getAtributos().getAtr2()) > 30
                            || NullUtil.length(aux.getAtributos().getAtr3()) > 30) {
                        this.ajustaTamanho(aux);
                        // Records the serial number after truncation, so the warning shows the
                        // shortened value.
                        problema.add(aux.getNumero());
                    }

                    itens.add(aux);
                }
            }

            if (!problema.isEmpty()) {
                getMessageService().warn(new StringBuilder("O tamanho de algumas séries foi ajustado porque excederam o tamanho máximo de 30 caracteres: \"").append(StringUtil.join(problema, ", ")).append("\"").toString());
            }

        }
        return itens;
    }

    /**
     * Returns null when the line has too few columns; for example, "S1,L1" gives null for position
     * 2.
     */
    private String coalesceArray(String[] array, int posicao) {
        return array.length > posicao ? array[posicao] : null;
    }

    private void executaTrim(SerialAuxiliar aux) {
        aux.setNumero(aux.getNumero() == null ? null : aux.getNumero().trim());
        aux.getAtributos().setAtr1(aux.getAtributos().getAtr1() == null ? null : aux.getAtributos().getAtr1().trim());
        aux.getAtributos().setAtr2(aux.getAtributos().getAtr2() == null ? null : aux.getAtributos().getAtr2().trim());
        aux.getAtributos().setAtr3(aux.getAtributos().getAtr3() == null ? null : aux.getAtributos().getAtr3().trim());
    }

    /**
     * Cuts each non-null field to its first 30 characters.
     */
    private void ajustaTamanho(SerialAuxiliar aux) {
        aux.setNumero(aux.getNumero() == null ? null : aux.getNumero().substring(0, Math.min(aux.getNumero().length(), 30)));
        aux.getAtributos().setAtr1(
                aux.getAtributos().getAtr1() == null ? null : aux.getAtributos().getAtr1().substring(0, Math.min(aux.getAtributos().getAtr1().length(), 30)));
        aux.getAtributos().setAtr2(
                aux.getAtributos().getAtr2() == null ? null : aux.getAtributos().getAtr2().substring(0, Math.min(aux.getAtributos().getAtr2().length(), 30)));
        aux.getAtributos().setAtr3(
                aux.getAtributos().getAtr3() == null ? null : aux.getAtributos().getAtr3().substring(0, Math.min(aux.getAtributos().getAtr3().length(), 30)));
    }

    // Eventos

    public void alternaModoEntrada() {
        // Salva os itens atuais
        Collection<SerialAuxiliar> temp = ordenaSerie(getSeriesDigitadas());

        // The current entries are captured in temp before limpa, because limpa discards the text
        // and grid they were read from.
        limpa();
        // After the toggle, grid mode gets a fresh helper loaded with temp, and text mode caches
        // montaTexto(temp) so getTexto does not reload from listaSeriais.
        this.modoGrid = !modoGrid;

        if (modoGrid) {
            getMestreDetalheHelper().setItens(temp);
        } else {
            setTexto(montaTexto(temp));
        }
    }

    public boolean getEnabledSeparador() {
        // True only in text mode, on an entry movement, with at least one attribute shown;
        // otherwise there is nothing to separate.
        return !((!isMostraAtributo1() && !isMostraAtributo2() && !isMostraAtributo3()) || isModoGrid() || !isMovimentoEntrada());
    }

    // Getters e Setters

    public MestreDetalheHelper<DialogoBean, Persistent, SerialAuxiliar> getMestreDetalheHelper() {
        if (this.mestreDetalheHelper == null) {
            // Created on first access after each limpa. It delegates trimming, settings and
            // services to this popup, and loads its initial rows from listaSeriais, sorted.
            this.mestreDetalheHelper = new AbstractMestreDetalheSerieHelperImpl() {
                private static final long serialVersionUID = 496242654599920110L;

                @Override
                public void executaTrim(SerialAuxiliar pojo) {
                    AbstractPopupSerieHelper.this.executaTrim(pojo);
                }

                @SuppressWarnings({ "rawtypes" })
                @Override
                public Collection montaItens() {
                    return AbstractPopupSerieHelper.this.ordenaSerie(AbstractPopupSerieHelper.this.listaSeriais());
                }

                @Override
                public boolean isEditavel() {
                    return AbstractPopupSerieHelper.this.isEditavel();
                }

                @Override
                public boolean isMovimentoEntrada() {
                    return AbstractPopupSerieHelper.this.isMovimentoEntrada();
                }

                @Override
                public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return AbstractPopupSerieHelper.this.getFachadaConfiguracao();
                }

                @Override
                public MessageService getMessageService() {
                    return AbstractPopupSerieHelper.this.getMessageService();
                }

                @Override
                public ParametroSerialService getParametroSerialService() {
                    return AbstractPopupSerieHelper.this.getParametroSerialService();
                }
            };
        }
        return mestreDetalheHelper;
    }

    @Override
    public synchronized String getTexto() {
        // Synchronized so the lazy build runs once even with concurrent calls.
        if (this.texto == null) {
            texto = montaTexto();
        }
        return texto;
    }

    @Override
    public void setTexto(String texto) {
        this.texto = texto;
    }

    public CharSeparador getSeparador() {
        if (separador == null) {
            separador = CharSeparador.VIRGULA;
        }
        return separador;
    }

    public void setSeparador(CharSeparador separador) {
        this.separador = separador;
    }

    public boolean isPopUpVisivel() {
        return popUpVisivel;
    }

    public boolean isEditavel() {
        // Defaults to true while setEditavel has not been called.
        return NullUtil.booleanNotNull(this.editavel, true);
    }

    public boolean isModoGrid() {
        return this.modoGrid;
    }

    public boolean isMovimentoEntrada() {
        return NullUtil.booleanNotNull(this.movimentoEntrada, true);
    }

    @Override
    public void setEditavel(boolean editavel) {
        this.editavel = editavel;
    }

    @Override
    public void setMovimentoEntrada(boolean movimentoEntrada) {
        this.movimentoEntrada = movimentoEntrada;
    }

    // Métodos auxiliares

    private String montaTexto() {
        return montaTexto(listaSeriais());
    }

    /**
     * Builds the inverse of getSeriesDigitalizadas: a line per serial, sorted, with attributes
     * appended only on entry movements and only for attributes in use, writing null values as
     * empty. For example, serial S1 with attributes 1 and 3 used, atr1 "L1" and atr3 null gives
     * "S1,L1,,", then the last separator is dropped, giving "S1,L1,".
     */
    private String montaTexto(Collection<SerialAuxiliar> seriais) {
        seriais = ordenaSerie(seriais);
        StringBuilder texto = new StringBuilder();
        for (SerialAuxiliar aux : seriais) {
            texto.append(aux.getNumero()).append(getSeparador().getCharacter());

            if (isMovimentoEntrada()) {
                if (getParametroSerialService().usaAtributo(1)) {
                    texto.append(NullUtil.stringNotNull(aux.getAtributos().getAtr1())).append(getSeparador().getCharacter());
                }

                if (getParametroSerialService().usaAtributo(2)) {
                    texto.append(NullUtil.stringNotNull(aux.getAtributos().getAtr2())).append(getSeparador().getCharacter());
                }

                if (getParametroSerialService().usaAtributo(3)) {
                    texto.append(NullUtil.stringNotNull(aux.getAtributos().getAtr3())).append(getSeparador().getCharacter());
                }
            }

            // Remove o último separador da linha
            texto.setLength(texto.length() - 1);
            // Every serial line ends with a newline, so the text ends with one as well.
            texto.append("\n");
        }
        return texto.toString();
    }

    private Collection<SerialAuxiliar> ordenaSerie(Collection<SerialAuxiliar> seriais) {
        // Sorts by serial number in plain string order, so "S10" comes before "S2".
        List<SerialAuxiliar> list = CollectionUtil.asList(seriais);
        Collections.sort(list, new Comparator<SerialAuxiliar>() {
            @Override
            public int compare(SerialAuxiliar o1, SerialAuxiliar o2) {
                return o1.getNumero().compareTo(o2.getNumero());
            }
        });
        return list;
    }

    @Override
    public boolean isMostraAtributo1() {
        if (getParametroSerialService().usaAtributo(1) && isMovimentoEntrada()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isMostraAtributo2() {
        if (getParametroSerialService().usaAtributo(2) && isMovimentoEntrada()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isMostraAtributo3() {
        if (getParametroSerialService().usaAtributo(3) && isMovimentoEntrada()) {
            return true;
        }
        return false;
    }

    /**
     * Index 0 gives the serial's legend; 1 to 3 give the attribute legends.
     */
    private String getLegendaAtributo(int attr) {
        if (attr == 0) {
            return getParametroSerialService().getLegendaSerial();
        }
        return getParametroSerialService().getLegendaAtributo(attr);
    }

    // Métodos abstratos

    protected abstract Collection<SerialAuxiliar> listaSeriais();

    /**
     * Receives the entries only after validaSeriais has passed.
     */
    protected abstract void atualizaSeriais(Collection<SerialAuxiliar> seriais);

    private String join(Collection<String> list) {
        // Replaces the last comma with " e" when the final item is made only of word characters
        // and spaces: "A, B, C" becomes "A, B e C", but "A, B-1" is left unchanged.
        return StringUtil.join(list, ", ").replaceFirst(",([\\w\\s]+)$", " e$1");
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            // Fails fast with a configuration error when injection did not happen; the two getters
            // below behave the same way.
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }
        return messageService;
    }

    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public ParametroSerialService getParametroSerialService() {
        if (parametroSerialService == null) {
            throw new ConfigurationException("ParametroSerialService não foi informado.");
        }
        return parametroSerialService;
    }

    @Resource(name = "parametroSerialService")
    public void setParametroSerialService(ParametroSerialService parametroSerialService) {
        this.parametroSerialService = parametroSerialService;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException("ConfiguracaoTabelaFacade não foi informado.");
        }
        return fachadaConfiguracao;
    }

    @Resource(name = "configuracaoTabelaFacade")
    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

}
