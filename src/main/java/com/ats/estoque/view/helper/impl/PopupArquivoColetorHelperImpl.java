/*
 * Backs a popup that imports a collector text file into an inventory master. salvar validates the
 * uploaded file, the separator and the first-record line, passes them to the processing service,
 * and merges the returned items and product parts into the Inventario given by setMestre. Entries
 * already present have their quantities summed, and new ones are appended with negative temporary
 * ids. The processed result stays in dados after the form fields are cleared, so getReferencias,
 * download and the XLS report can still show references that were missing or conflicting.
 * Collaborators are injected through setters, and their getters throw ConfigurationException when
 * unset.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.auxiliar.DadosInventarioArquivoProcessado;
import com.ats.estoque.model.pojo.enumeration.RefConsideradaDigitacaoInventario;
import com.ats.estoque.model.pojo.filtro.RelatorioReferenciasInexistentesConflitantesFilter;
import com.ats.estoque.model.service.impl.ProcessaArquivoDigitacaoInventarioServiceImpl;
import com.ats.estoque.view.helper.PopupArquivoColetorHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Date;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public class PopupArquivoColetorHelperImpl extends AbstractPopupHelper implements PopupArquivoColetorHelper {

    private AcessoService<Permissao> acessoService;
    private Inventario mestre;
    private UploadedFile arquivo;
    private String separador;
    private Integer linhaDoPrimeiroRegistro;
    private RefConsideradaDigitacaoInventario refConsiderada;
    private ProcessaArquivoDigitacaoInventarioServiceImpl processaArquivoInventarioService;
    private MessageService messageService;
    /**
     * Optional callback run after processaArquivo returns normally and before the popup hides;
     * when it is null nothing is run.
     */
    private Runnable confirmacaoListener;
    private ItemBO<Item> itemBO;
    /**
     * Result of the last processaArquivoColetor call. limpaDados never resets it, so it outlives
     * the form fields for getReferencias, download and the report, and it is only replaced by the
     * next import that passes validation.
     */
    private DadosInventarioArquivoProcessado dados;
    private DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> relatorioReferenciasBean;

    public ItemBO<Item> getItemBO() {
        if (itemBO == null){
            throw new ConfigurationException("BO de item não configurado");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemRelacionadoBO) {
        this.itemBO = itemRelacionadoBO;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public ProcessaArquivoDigitacaoInventarioServiceImpl getProcessaArquivoInventarioService() {
        if (processaArquivoInventarioService == null) {
            throw new ConfigurationException("Serviço de processamento do arquivo coletor não configurado.");
        }
        return processaArquivoInventarioService;
    }

    public void setProcessaArquivoInventarioService(ProcessaArquivoDigitacaoInventarioServiceImpl processaArquivoInventarioService) {
        this.processaArquivoInventarioService = processaArquivoInventarioService;
    }

    /**
     * The inventory that receives the imported lines; preencheMestre and the grid lookups call
     * this many times, so it must be set before salvar or they throw ConfigurationException.
     */
    @Override
    public Inventario getMestre() {
        if (mestre == null) {
            throw new ConfigurationException("Mestre não informado");
        }
        return mestre;
    }

    @Override
    public void setMestre(Inventario mestre) {
        this.mestre = mestre;
    }

    @Override
    public String salvar() {
        try {
            processaArquivo();
            if (getConfirmacaoListener() != null) {
                getConfirmacaoListener().run();
            }
            ocultar();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    public String cancelar() {
        ocultar();
        limpaDados();
        return null;
    }

    public UploadedFile getArquivo() {
        return arquivo;
    }

    public void setArquivo(UploadedFile arquivo) {
        this.arquivo = arquivo;
    }

    public String getSeparador() {
        return separador;
    }

    public void setSeparador(String separador) {
        this.separador = separador;
    }

    public Integer getLinhaDoPrimeiroRegistro() {
        return linhaDoPrimeiroRegistro;
    }

    public void setLinhaDoPrimeiroRegistro(Integer linhaDoPrimeiroRegistro) {
        this.linhaDoPrimeiroRegistro = linhaDoPrimeiroRegistro;
    }

    public RefConsideradaDigitacaoInventario getRefConsiderada() {
        return refConsiderada;
    }

    public void setRefConsiderada(RefConsideradaDigitacaoInventario refConsiderada) {
        this.refConsiderada = refConsiderada;
    }

    @Override
    public Runnable getConfirmacaoListener() {
        return confirmacaoListener;
    }

    @Override
    public void setConfirmacaoListener(Runnable confirmacaoListener) {
        this.confirmacaoListener = confirmacaoListener;
    }

    /**
     * Collects every error instead of stopping at the first, so the user sees problems with the
     * file, the line number and the separator together.
     */
    private ListaMensagens validaDados() {

        UploadedFile arquivo = getArquivo();
        ListaMensagens msg = new ListaMensagens();

        try {
            if (arquivo == null) {
                msg.adicionarErro("O preenchimento do campo arquivo é obrigatório.");
            } else if (NullUtil.isEmpty(arquivo.getName()) || arquivo.getSize() == 0) {
                msg.adicionarErro("Arquivo inválido.");
            } else {
                // The extension is the last three characters, upper-cased; for example
                // "contagem.csv" gives "CSV".
                String nomeDoArquivo = arquivo.getName().trim();
                String formatoDoArquivo = nomeDoArquivo.substring(Math.max(0, nomeDoArquivo.length() - 3)).toUpperCase();
                // Only TXT, DOC, TEX and CSV are accepted, compared after upper-casing, so
                // "dados.Txt" also passes.
                if (!formatoDoArquivo.equals("TXT") && !formatoDoArquivo.equals("DOC") && !formatoDoArquivo.equals("TEX") && !formatoDoArquivo.equals("CSV")) {
                    msg.adicionarErro("Arquivo com formato inválido, verifique o arquivo selecionado.");
                }
            }

            if (getLinhaDoPrimeiroRegistro() == null) {
                msg.adicionarErro("O preenchimento da linha do primeiro registro é obrigatório.");
            } else if (getLinhaDoPrimeiroRegistro() <= 0) {
                msg.adicionarErro("A primeira linha do registro não pode ser menor ou igual a zero.");
            }
            // The branches are ordered. A separator passes only when it is non-null, not all
            // digits according to StringUtil, not empty, and exactly one character long. Only the
            // first failing rule is reported.
            if (getSeparador() == null) {
                msg.adicionarErro("O preenchimento do campo separador é obrigatório.");
            } else if (StringUtil.contemSomenteDigitos(getSeparador())) {
                msg.adicionarErro("Separador inválido.\n\n" + "Observaçao: O separador do arquivo não pode ser um número.");
            } else if (getSeparador().length() == 0 || getSeparador().equals("")) {
                msg.adicionarErro("O preenchimento do campo separador e obrigatório.\nObservação: Caso o separador seja um espaço o mesmo deverá ser informado.");
            } else if (getSeparador().length() > 1) {
                msg.adicionarErro("Para realizar a importação deve ser informado apenas um separador.");
            }
        } catch (Exception e) {
            getMessageService().exception(e);
            msg.adicionarErro("Não foi possível validar os dados informados.");
        }
        return msg;
    }

    @Override
    public void processaArquivo() {
        // The steps run in order: process, merge into the master, notify, then clear. Notification
        // reads dados rather than the form fields, so clearing can safely come last. If processing
        // throws, limpaDados is skipped and the form stays filled for another try.
        if (valida()) {
            dados = getProcessaArquivoInventarioService().processaArquivoColetor(getArquivo(), getSeparador(), getLinhaDoPrimeiroRegistro());
            preencheMestre(dados);
            notificacaoItensNaoEncontrados();
            limpaDados();
        }
    }

    /** Notificação dos itens não encontrados no sistema */
    public void notificacaoItensNaoEncontrados() {
        // The info message is shown whenever any reference list is non-empty. The report is only
        // generated when the license's system map has no "JDT" key.
        if(getReferencias()){
            messageService.info("Os itens não encontrados podem ser baixados para conferencia.");
            if (!getAcessoService().getLicencaUso().getSistemas().containsKey("JDT")) {
                geraRelatorioReferenciasInexConflit();
            }
        }
    }

    @Override
    public void download() {
        getProcessaArquivoInventarioService().imprimeReferenciasNaoEncontradas(dados);
    }

    @Override
    public boolean getReferencias() {
        return dados != null && (((dados.getReferenciasInexistentes() != null && !dados.getReferenciasInexistentes().isEmpty())
                || (dados.getReferenciasConflistantes() != null && !dados.getReferenciasConflistantes().isEmpty()))
                || (dados.getReferenciasChavesConflitantes() != null && !dados.getReferenciasChavesConflitantes().isEmpty()));
    }

    /**
     * The mapping crosses names: getReferenciasConflistantes feeds setItensConflitantes, and
     * getReferenciasChavesConflitantes feeds setReferenciasConflitantes. Any failure is shown as a
     * plain error message, so it does not interrupt the import that called it.
     */
    public void geraRelatorioReferenciasInexConflit() {
        try {
            RelatorioReferenciasInexistentesConflitantesFilter filtro = new RelatorioReferenciasInexistentesConflitantesFilter();
            filtro.setUsuario(getAcessoService().getUsuario());
            filtro.setFilial(getAcessoService().getFilial());
            // The adjustment date on the report is the moment it is generated, not the inventory
            // date.
            filtro.setDataAcertoInventario(new Date());
            filtro.setItensConflitantes(getDados().getReferenciasConflistantes());
            filtro.setReferenciasInexistentes(getDados().getReferenciasInexistentes());
            filtro.setReferenciasConflitantes(getDados().getReferenciasChavesConflitantes());

            getRelatorioReferenciasBean().setFiltro(filtro);
            getRelatorioReferenciasBean().setFormato("XLS");
            getRelatorioReferenciasBean().baixarZipado(false);

        } catch (Exception e) {
            getMessageService().error(e.getMessage());
        }
    }

    private void preencheMestre(DadosInventarioArquivoProcessado dados) {
        if (dados != null) {
            // Every import sets the inventory date to today and marks the master as not processed,
            // even when it held earlier lines.
            getMestre().setDataInventario(DateUtil.getDataAtual());
            getMestre().setProcessado(false);

            // Both collections are replaced by non-null ones, so the add calls below always have a
            // target.
            getMestre().setItens(NullUtil.collectionNotNull(getMestre().getItens()));
            getMestre().setPartesProduto(NullUtil.collectionNotNull(getMestre().getPartesProduto()));

            // New entries get ids below both zero and the current minimum, so they cannot clash
            // with stored ids. For example, if minimoId yields -2 the first new id is -3; if it
            // yields 5 the first new id is -1.
            long proximoId = Math.min(0L, PersistentUtil.minimoId(NullUtil.collectionNotNull(getMestre().getItens()))) - 1;

            // An imported line matching an existing grid line has its quantity added to that line,
            // with null quantities taken as zero by the helper. For example, 3 existing plus 2
            // imported leaves one line with 5. Otherwise the imported object itself gets the next
            // id and is appended.
            for (ItemInventario itemInventario : NullUtil.collectionNotNull(dados.getItensInventario())) {
                ItemInventario itemGrid = getProdutoGrid(itemInventario);
                if (itemGrid != null) {
                    itemGrid.setQuantidade(NullUtil.bigDecimalNotNull(itemGrid.getQuantidade()).add(NullUtil.bigDecimalNotNull(itemInventario.getQuantidade())));
                } else {
                    itemInventario.setId(proximoId);
                    proximoId--;
                    getMestre().getItens().add(itemInventario);
                }
            }

            // Parts keep decrementing the same counter the items used, so ids stay unique across
            // both collections of the master.
            for (ParteProdutoInventario parteProdutoInventario : NullUtil.collectionNotNull(dados.getPartesProduto())) {
                ParteProdutoInventario parte = getParteGrid(parteProdutoInventario);
                if (parte != null) {
                    parte.setQuantidade(NullUtil.bigDecimalNotNull(parte.getQuantidade()).add(NullUtil.bigDecimalNotNull(parteProdutoInventario.getQuantidade())));
                } else {
                    parteProdutoInventario.setId(proximoId);
                    proximoId--;
                    getMestre().getPartesProduto().add(parteProdutoInventario);
                }
            }
        }
    }

    /**
     * Returns the first master line that the imported line should be summed into, or null. It does
     * a linear scan over the master items for each imported line.
     */
    private ItemInventario getProdutoGrid(ItemInventario item) {

        ItemInventario retorno = null;
        for (ItemInventario itemGrid : NullUtil.collectionNotNull(getMestre().getItens())) {
            // For a Produto that uses a grid, both the item and the grid relationship must be
            // equal, so each grid variant stays a separate line. Every other item matches on the
            // item alone.
            if (item.getItem() instanceof Produto && ((Produto) item.getItem()).getUsaGrade()) {
                if (itemGrid.getItem().equals(item.getItem()) && itemGrid.getRelacionamentoGrade().equals(item.getRelacionamentoGrade())) {
                    retorno = itemGrid;
                    break;
                }
            } else {
                if (itemGrid.getItem().equals(item.getItem())) {
                    retorno = itemGrid;
                    break;
                }
            }

        }
        return retorno;
    }

    private ParteProdutoInventario getParteGrid(ParteProdutoInventario item) {

        ParteProdutoInventario retorno = null;
        for (ParteProdutoInventario parteGrid : NullUtil.collectionNotNull(getMestre().getPartesProduto())) {
            // Parts match on the id of their ParteProduto, not on equals, and the first match
            // wins.
            if (parteGrid.getParteProduto().getId().equals(item.getParteProduto().getId())) {
                retorno = parteGrid;
                break;
            }
        }
        return retorno;
    }

    @Override
    public boolean valida() {
        if (validaDados().getMensagens().size() > 0) {
            ValidationUtil.trataMensagens(validaDados());
            return false;
        }
        return true;
    }

    /**
     * Clears only the form fields; dados and the master are kept for the reference report and the
     * caller.
     */
    private void limpaDados() {
        setArquivo(null);
        setLinhaDoPrimeiroRegistro(null);
        setRefConsiderada(null);
        setSeparador(null);
    }

    public DadosInventarioArquivoProcessado getDados() {
        return dados;
    }

    public void setDados(DadosInventarioArquivoProcessado dados) {
        this.dados = dados;
    }

    public DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> getRelatorioReferenciasBean() {
        if (relatorioReferenciasBean == null) {
            throw new ConfigurationException("O Bean do relatório não foi configurado corretamente.");
        }
        return relatorioReferenciasBean;
    }

    @Override
    public void setRelatorioReferenciasBean(DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> relatorioReferenciasBean) {
        this.relatorioReferenciasBean = relatorioReferenciasBean;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O servico AcessoService não foi configurado corretamente.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
