/*
 * Builds a list of labels for the parts of products and sends selected ones to a printer helper,
 * as a JSF dialog backing bean. Products arrive either from a request id in inicializa or from a
 * filtered search through ProdutoBO. Each product's eletromoveis additional data expands into one
 * part label per unit of every part relation, and the result merges into listaProdutosFiltrados
 * keyed by product id. That list is the shared state that search, quantity, selection, removal and
 * printing all read or change. Collaborators (BOs, filter and both helpers) must be injected
 * through setters first, since their getters throw ConfigurationException while unset.
 */
package com.ats.etiquetavisao.view.bean.Impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaClienteParteAux;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaParteProduto;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.ProdutoParteProdutoEtiquetaAux;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.etiquetavisao.view.helper.EtiquetaHelper;
import com.ats.etiquetavisao.view.helper.EtiquetaParteProdutoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class EtiquetaParteProdutoDialogoBeanImpl extends AbstractDialogoBean {

    private static final long serialVersionUID = 9131318246595031705L;

    /**
     * Injected through setters; the getters below fail fast with ConfigurationException when any
     * of these is missing.
     */
    private ProdutoBO<Produto> produtoBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

    /**
     * Search criteria; must be injected before pesquisar or limpar run, and its criteria are reset
     * after every search.
     */
    private EtiquetaProdutoFilter filtro;
    /**
     * Null until adicionaEtiqueta first creates it, so readers check for null; holds at most one
     * entry per product id.
     */
    private List<EtiquetaClienteParteAux> listaProdutosFiltrados;

    /**
     * Setting this also notifies helperView through informaTodos.
     */
    private Boolean selecionaTodos;
    /**
     * Setting this pushes the value onto every entry in the list through quantidadeTodos.
     */
    private int quantidadePadrao;
    private int tipoPesquisa;

    private EtiquetaHelper etiquetaHelper;
    private Boolean desativaQuantidadePadrao;

    private Boolean exibePoupNF;

    private EtiquetaParteProdutoHelper helperView;

    /**
     * Row chosen in the view that excluir removes.
     */
    private EtiquetaClienteParteAux pojoSelecionado;

    /**
     * Inicializa os objetos padrões
     */
    public void inicializa() {

        // Registers this bean with the helper before anything else, so helper callbacks such as
        // validaQuantidadePadrao and informaTodos reach this instance.
        this.getHelperView().setEtiquetaParteProduto(this);

        // getRequestAttribute looks in the request parameters first and falls back to request
        // attributes.
        Object valorIdProduto = getRequestAttribute("idProduto");
        Long idProduto = valorIdProduto instanceof String
                ? Long.valueOf((String) valorIdProduto) : (Long) valorIdProduto;

        // Only a positive id leads to a product lookup.
        if (NullUtil.doubleNotNull(idProduto) > 0d) {

            Produto produto = this.getProdutoBO()
                    .buscaPeloId(idProduto);

            if (produto != null) {
                this.preencheEtiquetasListaPesquisa(produto);
            }
        }

    }

    @Override
    protected String executaConfirmacao() {
        // Confirming does nothing extra here; a null JSF outcome keeps the current view.
        return null;
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    @Override
    public String cancelar() {
        super.cancelar();
        // Runs the base cancellation first, then navigates to the outcome "cadastroAcabado".
        return "cadastroAcabado";
    }

    /**
     * Configura a exibição do poupup para incluir NF para impressão
     */
    public void exibirPoup() {
        this.setExibePoupNF(true);
    }

    /**
     * Configura para ocultar o poup up da tela
     */
    public void ocultaPoup() {
        this.setExibePoupNF(false);
    }

    /**
     * Limpa os dados
     */
    public void limpar() {
        // The list may still be null if nothing was ever added.
        if (this.getListaProdutosFiltrados() != null) {
            this.getListaProdutosFiltrados().clear();
        }
        this.limpaFiltro();
        // The setter also calls quantidadeTodos, but the list was already emptied above, so no
        // entry is touched.
        this.setQuantidadePadrao(0);
        // The setter also calls helperView.informaTodos, so limpar needs the helper injected.
        this.setSelecionaTodos(false);
        this.setDesativaQuantidadePadrao(false);
    }

    private void limpaFiltro() {
        // The access key is reset to an empty string while every other criterion becomes null.
        this.getFiltro().setChaveAcesso("");
        this.getFiltro().setFornecedor(null);
        this.getFiltro().setIdFabricante(null);
        this.getFiltro().setIdFamilia(null);
        this.getFiltro().setIdGrupo(null);
        this.getFiltro().setIdLocalizacao(null);
        this.getFiltro().setIdMarca(null);
        this.getFiltro().setIdSubGrupo(null);
        this.getFiltro().setProdutoFinal(null);
        this.getFiltro().setProdutoInicial(null);
    }

    /**
     * Recebe a pesquisa efetuada
     */
    public void pesquisar() {

        // Only search type 0 queries; any other value skips the search but still clears the filter
        // below.
        if (tipoPesquisa == 0) {
            this.pesquisaPorFiltro();
        }

        // The filter is cleared after every search, so calling again without new input searches
        // with empty criteria.
        this.limpaFiltro();

    }

    private void pesquisaPorFiltro() {
        // validaFiltros reports through msgService; any error already queued in this request also
        // blocks the query.
        this.validaFiltros();
        if (this.getMsgService().getErrors().isEmpty()) {

            // Each product found is expanded into part labels and merged into the list.
            List<Produto> lista = (List<Produto>) this.getProdutoBO().buscaListaProduto(this.getFiltro());

            if (lista != null && lista.size() > 0) {
                for (Produto produto : lista) {
                    this.preencheEtiquetasListaPesquisa(produto);
                }
            } else {
                this.getMsgService().info("Não foi encontrado registro para a chave informada.");
            }
        }
    }

    /**
     * Preenche a etiqueta para inserir na lista de pesquisa
     *
     * @param produto : Produto para gera a etiqueta
     */
    private void preencheEtiquetasListaPesquisa(Produto produto) {

        // Products without additional data are skipped silently and never reach the list.
        if (produto.getDadosAdicionais() != null) {

            EtiquetaClienteParteAux etiqueta = new EtiquetaClienteParteAux();
            etiqueta.setProduto(produto);
            // A fresh list, so the part entries added below belong only to this label.
            etiqueta.setListaPartesParaImprimr(new ArrayList<>());

            for (DadosAdicionais dados : NullUtil.listNotNull(produto.getDadosAdicionais().getDados())) {
                // Only eletromoveis additional data carries part relations; every other type is
                // ignored.
                if (dados instanceof DadosAdicionaisEletromoveis) {

                    for (RelacaoParteProduto rel : NullUtil.listNotNull(((DadosAdicionaisEletromoveis) dados).getRelacoesPartesProdutos())) {

                        // One entry per unit: a relation with quantity 3 yields three entries,
                        // each recording quantidadeParte 3; zero or negative yields none.
                        int quantidadePartes = rel.getQuantidade();
                        while (quantidadePartes > 0) {
                            ProdutoParteProdutoEtiquetaAux auxiliarEtiqueta = new ProdutoParteProdutoEtiquetaAux();

                            // Back-reference from each part entry to its owning label.
                            auxiliarEtiqueta.setEtiquetaClienteAux(etiqueta);
                            // Each entry gets its own EtiquetaParteProduto combining part and
                            // product fields.
                            auxiliarEtiqueta.setParteProduto(this.converteProdutoEtiqueta(rel.getParteProduto(), produto));
                            auxiliarEtiqueta.setQuantidadeParte(rel.getQuantidade());

                            etiqueta.getListaPartesParaImprimr().add(auxiliarEtiqueta);
                            quantidadePartes--;
                        }

                    }
                }
            }

            // Products with no part entries are never added, so they never appear in the list.
            if (!NullUtil.isEmpty(etiqueta.getListaPartesParaImprimr())) {
                this.adicionaEtiqueta(etiqueta);
            }
        }
    }

    /**
     * Adiciona a etiqueta a lista de etiquetas temporárias (navegador)
     *
     * @param etiqueta : Etiqueta para ser adicionada
     */
    public void adicionaEtiqueta(EtiquetaClienteParteAux etiqueta) {
        if (this.listaProdutosFiltrados == null) {
            this.listaProdutosFiltrados = new ArrayList<>();
        }

        EtiquetaClienteParteAux semelhante = null;
        // Matches by product id using equals, so the stored products' ids must be non-null.
        for (EtiquetaClienteParteAux aux : this.listaProdutosFiltrados) {
            if (aux.getProduto().getId().equals(etiqueta.getProduto().getId())) {
                semelhante = aux;
                break;
            }
        }

        // A new product is appended; for an existing one only quantidadeEtiqueta is summed (2 plus
        // 1 gives 3) and the incoming part list is discarded.
        if (semelhante == null) {
            this.listaProdutosFiltrados.add(etiqueta);

            // Gives the helper a chance to revalidate the default quantity after the list changed.
            this.configuraSelecao(etiqueta.getProduto().getId());
        } else {
            semelhante.setQuantidadeEtiqueta(semelhante.getQuantidadeEtiqueta() + etiqueta.getQuantidadeEtiqueta());
            this.configuraSelecao(semelhante.getProduto().getId());
        }
    }

    private void validaFiltros() {
        if (this.tipoPesquisa == 0) {
            // Checked only when both bounds are set, and it compares ids: an initial id of 10 with
            // a final id of 5 queues the error.
            if ((this.getFiltro().getProdutoInicial() != null) && (this.getFiltro().getProdutoFinal() != null)) {
                if (this.getFiltro().getProdutoInicial().getId() > this.getFiltro().getProdutoFinal().getId()) {
                    this.getMsgService().error("Código produto final não pode ser inferior ao código produto inicial.");
                }
            }
        }
    }

    /**
     * Altera a quantidade das etiqueta para todos os produtos
     */
    public void quantidadeTodos() {
        // Overwrites every entry with the same count, replacing sums built by adicionaEtiqueta;
        // zero leaves every entry unprintable.
        int quantidade = this.getQuantidadePadrao();

        if (this.getListaProdutosFiltrados() != null
                && this.getListaProdutosFiltrados().size() > 0) {
            for (EtiquetaClienteParteAux etiqueta : this.getListaProdutosFiltrados()) {
                etiqueta.setQuantidadeEtiqueta(quantidade);
            }
        }
    }

    /**
     * Configura a seleção do produto
     *
     * @param id; ID do produto que foi selecionado
     */
    public void configuraSelecao(Long id) {
        // Null or non-positive ids are ignored; the id itself is not passed on to the helper.
        if (id != null
                && id > 0) {

            this.getHelperView().validaQuantidadePadrao();

        }
    }

    /**
     * Efetua a impressão dos produtos marcados
     *
     * @return String : RETORNO DE TELA
     */
    public String imprimir() {

        if (this.getListaProdutosFiltrados() != null
                && this.getListaProdutosFiltrados().size() > 0) {

            // A label layout must be chosen in EtiquetaHelper, shown by a positive selected id.
            if (this.getEtiquetaHelper().getIdSelecionado() > 0) {

                try {

                    List<EtiquetaParteProduto> dados = new ArrayList<>();
                    for (EtiquetaClienteParteAux etiqueta : this.getListaProdutosFiltrados()) {
                        // Entries that are unselected or have a quantity of zero or less
                        // contribute nothing.
                        if (etiqueta.getSelecionado()
                                && etiqueta.getQuantidadeEtiqueta() > 0) {

                            // Output order is each entry's full part sequence repeated per copy:
                            // quantity 2 with parts [A, A, B] gives A, A, B, A, A, B, which is six
                            // labels.
                            for (int i = 0; i < etiqueta.getQuantidadeEtiqueta(); i++) {

                                for (ProdutoParteProdutoEtiquetaAux prodParteAux : etiqueta.getListaPartesParaImprimr()) {

                                    // Each printed label is a separate object built from the
                                    // stored part.
                                    EtiquetaParteProduto parte = this.duplicaObjetoEtiqueta(prodParteAux.getParteProduto());

                                    dados.add(parte);
                                }

                            }
                        }
                    }

                    // Any exception while building or printing is reported through msgService, and
                    // the method still returns null to stay on the view.
                    this.getEtiquetaHelper().imprime(dados);

                } catch (Exception e) {
                    this.getMsgService().exception(e);
                }

            } else {

                // Nothing is printed when no label layout is selected.
                this.getMsgService().info("O preenchimento do campo '''Etiqueta''' é obrigatório.");

            }

        } else {

            this.getMsgService().info("Não existem dados para serem impressos.");

        }
        return null;
    }

    /**
     * Duplica as informações da etiqueta
     *
     * @param etiqueta : Etiqueta recebiada
     * @return EtiquetaParteProduto : Etiqueta
     */
    private EtiquetaParteProduto duplicaObjetoEtiqueta(EtiquetaParteProduto etiqueta) {
        // Copies codes, barcode and descriptions; the id set by converteProdutoEtiqueta is not
        // carried over.
        EtiquetaParteProduto retorno = new EtiquetaParteProduto();
        retorno.setCodigo(etiqueta.getCodigo());
        retorno.setCodigoBarras(etiqueta.getCodigoBarras());
        retorno.setCodigoProduto(etiqueta.getCodigoProduto());
        retorno.setDescricaoParte(etiqueta.getDescricaoParte());
        retorno.setDescricaoProduto(etiqueta.getDescricaoProduto());

        return retorno;
    }

    /**
     * Converte a parte do produto para etiqueta de produto (impressão)
     *
     * @param parte   : Parte do Produto
     * @param produto : PRoduto que possui a parte
     * @return EtiquetaParteProduto : Etiqueta do produto
     */
    public EtiquetaParteProduto converteProdutoEtiqueta(ParteProduto parte, Produto produto) {

        // Part fields (id, barcode, code, description) come from parte, and product code and
        // description come from the owning produto.
        EtiquetaParteProduto retorno = new EtiquetaParteProduto();
        retorno.setId(parte.getId());
        retorno.setCodigoBarras(parte.getCodigoBarras());
        retorno.setCodigo(parte.getCodigo());
        retorno.setDescricaoParte(parte.getDescricaoPartes());

        retorno.setCodigoProduto(produto.getCodigo());
        retorno.setDescricaoProduto(produto.getDescricao());

        return retorno;
    }

    public boolean getHabilitaSubGrupo() {
        // Returns false only for search type 0 with a positive group id; every other case returns
        // true.
        if ((this.getTipoPesquisa() == 0)
                && (this.getFiltro().getIdGrupo() != null)
                && this.getFiltro().getIdGrupo() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Formata a data
     *
     * @param data   : data
     * @return String : data formatada
     */
    public String formataData(Date data) {
        // Formatting is delegated entirely to DateUtil.dataParaString.
        return DateUtil.dataParaString(data);
    }

    /**
     * Exclui o produto da lista
     *
     * @return String : retorno de tela
     */
    public String excluir() {

        try {

            // Thrown exceptions are caught below and shown through msgService, so callers never
            // see them.
            if (this.getPojoSelecionado() == null) {

                throw new InvalidParameterException("Nada selecionado para exclusão");

            }

            // Removal relies on EtiquetaClienteParteAux equality; a null list also ends up in the
            // catch below.
            if (!this.getListaProdutosFiltrados().remove(this.getPojoSelecionado())) {
                throw new InvalidParameterException("Falha ao remover o item da lista.");
            }

        } catch (Exception e) {

            this.getMsgService().exception(e);

        }

        return null;
    }

    //<editor-fold defaultstate="collapsed" desc="GETS e SETS">

    public ProdutoBO<Produto> getProdutoBO() {
        // Fails fast instead of returning null when the BO was never injected.
        if (produtoBO == null) {
            throw new ConfigurationException("ProdutoBO não configurado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("Relacionamento Grade BO não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("DocumentoEntradaBO não configurado.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

    public List<EtiquetaClienteParteAux> getListaProdutosFiltrados() {
        return listaProdutosFiltrados;
    }

    public void setListaProdutosFiltrados(List<EtiquetaClienteParteAux> listaProdutosFiltrados) {
        this.listaProdutosFiltrados = listaProdutosFiltrados;
    }

    public Boolean getSelecionaTodos() {
        if (selecionaTodos == null) {
            // Lazily defaults to false, so this getter never returns null.
            this.selecionaTodos = false;
        }
        return selecionaTodos;
    }

    public void setSelecionaTodos(Boolean selecionaTodos) {
        this.selecionaTodos = selecionaTodos;
        // Side effect: every change of the flag is forwarded to the helper.
        this.getHelperView().informaTodos();
    }

    public int getQuantidadePadrao() {
        return quantidadePadrao;
    }

    public void setQuantidadePadrao(int quantidadePadrao) {
        this.quantidadePadrao = quantidadePadrao;
        // Side effect: every change, including form binding, rewrites the quantity of all entries.
        this.quantidadeTodos();
    }

    public int getTipoPesquisa() {
        return tipoPesquisa;
    }

    public void setTipoPesquisa(int tipoPesquisa) {
        this.tipoPesquisa = tipoPesquisa;
    }

    public EtiquetaProdutoFilter getFiltro() {
        if (filtro == null) {
            // Fails fast when no filter was injected; search, validation and clearing all depend
            // on it.
            throw new ConfigurationException("Filtro etiqueta produto não configurado.");
        }
        return filtro;
    }

    public void setFiltro(EtiquetaProdutoFilter filtro) {
        this.filtro = filtro;
    }

    public EtiquetaHelper getEtiquetaHelper() {
        if (etiquetaHelper == null) {
            throw new ConfigurationException("Helper de etiqueta não informado.");
        }
        return etiquetaHelper;
    }

    public void setEtiquetaHelper(EtiquetaHelper etiquetaHelper) {
        this.etiquetaHelper = etiquetaHelper;
    }

    public Boolean getDesativaQuantidadePadrao() {
        if (desativaQuantidadePadrao == null) {
            // Lazily defaults to false, so this getter never returns null.
            this.desativaQuantidadePadrao = false;
        }
        return desativaQuantidadePadrao;
    }

    public void setDesativaQuantidadePadrao(Boolean desativaQuantidadePadrao) {
        this.desativaQuantidadePadrao = desativaQuantidadePadrao;
    }

    public Boolean getExibePoupNF() {
        if (exibePoupNF == null) {
            // Lazily defaults to false so the popup starts hidden.
            exibePoupNF = false;
        }
        return exibePoupNF;
    }

    public void setExibePoupNF(Boolean exibePoupNF) {
        this.exibePoupNF = exibePoupNF;
    }

    public EtiquetaClienteParteAux getPojoSelecionado() {
        return pojoSelecionado;
    }

    public void setPojoSelecionado(EtiquetaClienteParteAux etiquetaClienteAux) {
        this.pojoSelecionado = etiquetaClienteAux;
    }

    public EtiquetaParteProdutoHelper getHelperView() {
        if (helperView == null) {
            // Fails fast when the helper was never injected; inicializa and several setters depend
            // on it.
            throw new ConfigurationException("Helper tela de filtragem não informado.");
        }
        return helperView;
    }

    public void setHelperView(EtiquetaParteProdutoHelper helperView) {
        this.helperView = helperView;
    }
    //</editor-fold>

    private Object getRequestAttribute(String attr) {
        // A request parameter wins; the request attribute of the same name is used only when no
        // parameter exists.
        Object o = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getParameter(attr);
        if (o != null) {
            return o;
        } else {
            return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute(attr);
        }
    }

}
