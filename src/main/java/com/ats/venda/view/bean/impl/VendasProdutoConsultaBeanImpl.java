/*
 * Backs a screen that searches product sales over a filter of branches, sale period, item and
 * faturado flag, then answers per-row questions for the table it shows. Filter defaults are filled
 * in by reiniciaConsulta and again on every getFiltro read, so the current month and the user's
 * branch stand in whenever they are missing. executaConsulta runs the inherited search into
 * getDadosPesquisa. The row helpers inspect each result as a Pedido or a CupomFiscal, with
 * electronic coupons handled apart, to give document ids, dates and the filtered item's figures.
 * The collaborator services come in through the setters and must be set before any helper that
 * uses them is called.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaVendasProduto;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.view.bean.VendasProdutoConsultaBean;

import java.util.Collection;
import java.util.Date;

/**
 * Row helpers take any Persistent and branch on its runtime type, while totalprecoVendas and
 * totalQuantidade cast every search row to ConsultaVendasProduto, so the search must yield that
 * type for the totals to work.
 */
public class VendasProdutoConsultaBeanImpl<Pojo extends Persistent, Filtro extends ConsultaVendasProdutoFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements VendasProdutoConsultaBean<Pojo, Filtro> {

    private static final long serialVersionUID = -1265654421559989165L;

    /**
     * Supplies the current branch that becomes the default filial in both reiniciaConsulta and
     * getFiltro.
     */
    private AcessoService<Permissao> acessoServ;
    private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    /**
     * Used by imprimePedido to turn a coupon's DAV number into a pedido code, and by totalNota to
     * list a pedido's closed notas.
     */
    private PedidoBO<Pedido> pedidoBO;
    /**
     * Used by idNota to find the pedido's nota that is not cancelled.
     */
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    /**
     * Reloads each line's item so it can be compared with the filter item in the per-product
     * helpers.
     */
    private ItemBO<Item> itemBO;

    /**
     * The filter is prepared before the call to super, so the parent's reset starts from one
     * branch, the current month, no item or pessoa, and the faturado flag on.
     */
    @Override
    public String reiniciaConsulta() {
        getFiltro().setFiliais(new Filial[]{getAcessoServ().getFilial()});
        getFiltro().setPeriodoVenda(PeriodoUtil.mes());
        getFiltro().setItem(null);
        getFiltro().setRelacionamentoGrade(null);
        getFiltro().setPessoa(null);
        getFiltro().setFaturado(true);
        return super.reiniciaConsulta();
    }

    /**
     * Runs no search and returns null; executaConsulta is the method that actually queries.
     */
    public String pesquisar() {
        return null;
    }

    /**
     * Any exception from the inherited search is caught and shown through the message service
     * instead of being thrown, and the method always returns an empty string. An empty result adds
     * an info message instead of an error.
     */
    @Override
    public String executaConsulta() {
        try {
            super.executaConsulta();
            if (getDadosPesquisa().size() == 0) {
                getMsgService().info("Não há resultados para os filtros informados");
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return "";
    }

    /**
     * Because getFiltro replaces a null or empty branch list with the current branch, the outcome
     * here in effect depends on whether an item has been chosen.
     */
    public Boolean getFiltroValido() {
        if (getFiltro() != null
                && getFiltro().getFiliais() != null
                && getFiltro().getItem() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every read repairs the filter in place. If either date is missing, the whole period is
     * replaced, so a start date with no end date is discarded and both become the current month.
     * An empty branch array gets the user's branch. periodoVenda itself must not be null.
     */
    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        if (filtro.getPeriodoVenda().getDataInicio() == null || filtro.getPeriodoVenda().getDataFinal() == null) {
            filtro.setPeriodoVenda(PeriodoUtil.mes());
        }

        if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
            filtro.setFiliais(new Filial[]{getAcessoServ().getFilial()});
        }

        return filtro;
    }

    /**
     * The order check runs only when both dates are present. Since after is strict, a start equal
     * to the end passes, for example the 5th to the 5th.
     */
    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
        ConsultaVendasProdutoFilter filter = (ConsultaVendasProdutoFilter) filtro;

        if (filter.getPeriodoVenda().getDataInicio() != null && filter.getPeriodoVenda().getDataFinal() != null) {

            if (filter.getPeriodoVenda().getDataInicio().after(filter.getPeriodoVenda().getDataFinal())) {
                msg.adicionarErro("O perido inicial não pode ser maior que o periodo final");
            }
        }

        ValidationUtil.trataMensagens(msg);

        super.validaFiltros(filtro, msg);
    }

    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }

    /**
     * Only pedidos can have a nota here. The check that it is not cancelled is left to the facade.
     */
    public boolean possuiNota(Persistent pojo) {
        if (pojo instanceof Pedido) {
            return getPedidoCadastroFacade().possuiNotaNaoCancelada((Pedido) pojo);
        } else {
            return false;
        }
    }

    /**
     * The CFe test comes first, so an electronic coupon reports false even if it would also pass
     * the CupomFiscal test. Otherwise true only for a coupon that is not cancelled.
     */
    public boolean possuiECF(Persistent pojo) {
        if (isCFe(pojo)) {
            return false;
        }
        if (pojo instanceof CupomFiscal) {
            if (!((CupomFiscal) pojo).getCancelado()) {
                return true;
            }
            return false;

        } else {
            return false;
        }
    }

    /**
     * True when a Pedido or CupomFiscal carries a non-empty DAV number. Unlike the coupon helpers,
     * electronic coupons are not excluded first.
     */
    public boolean possuiDav(Persistent pojo) {
        if (pojo instanceof Pedido) {
            if (!NullUtil.isEmpty(((Pedido) pojo).getNumeroDAV())) {
                return true;
            }
            return false;
        }
        if (pojo instanceof CupomFiscal) {
            if (!NullUtil.isEmpty(((CupomFiscal) pojo).getNumeroDAV())) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * For a Pedido this gives the opposite of possuiDav, and coupons never count.
     */
    public boolean possuiPedido(Persistent pojo) {
        // um pedido gerado a partir de um DAV nao conta como pedido
        if (pojo instanceof Pedido) {
            Pedido pedido = (Pedido) pojo;
            if (NullUtil.isEmpty(pedido.getNumeroDAV())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * CFe rows give 0 and coupons give their COO. Pedido rows get null, which callers must handle.
     */
    public Integer valorCOO(Persistent pojo) {
        if (isCFe(pojo)) {
            return 0;
        }
        if (pojo instanceof CupomFiscal) {
            return ((CupomFiscal) pojo).getCoo();
        }
        return null;
    }

    /**
     * Gives the id of the coupon's printer, and null for CFe and every other type.
     */
    public Long impressora(Persistent pojo) {
        if (isCFe(pojo)) {
            return null;
        }
        if (pojo instanceof CupomFiscal) {
            return ((CupomFiscal) pojo).getImpressora().getId();
        }
        return null;
    }

    /**
     * Never returns null: "0" stands for CFe, a missing DAV number or a row that is not a coupon.
     */
    public String valorDAV(Persistent pojo) {
        if (isCFe(pojo)) {
            return "0";
        }
        if (pojo instanceof CupomFiscal) {
            if (!NullUtil.isEmpty(((CupomFiscal) pojo).getNumeroDAV())) {
                return ((CupomFiscal) pojo).getNumeroDAV();
            } else {
                return "0";
            }
        } else {
            return "0";
        }
    }

    /**
     * Follows the same "0" rule as valorDAV, but for the pre-venda number.
     */
    public String valorPreVenda(Persistent pojo) {
        if (isCFe(pojo)) {
            return "0";
        }
        if (pojo instanceof CupomFiscal) {
            if (!NullUtil.isEmpty(((CupomFiscal) pojo).getNumeroPreVenda())) {
                return ((CupomFiscal) pojo).getNumeroPreVenda();
            } else {
                return "0";
            }
        } else {
            return "0";
        }
    }

    /**
     * A pedido gives its own id. A coupon gives the pedido code that pedidoBO finds for its DAV
     * number, which may be empty.
     */
    public Long imprimePedido(Persistent pojo) {
        if (pojo instanceof Pedido) {
            return pojo.getId();
        } else if (pojo instanceof CupomFiscal) {
            return getPedidoBO().buscaCodPedido(((CupomFiscal) pojo).getNumeroDAV());
        } else {
            return null;
        }
    }

    /**
     * Returns the pedido's own id, not a nota id, and only when the pedido is faturado.
     */
    public Long imprimeNota(Persistent pojo) {
        if (pojo instanceof Pedido && NullUtil.booleanNotNull(((Pedido) pojo).getFaturado())) {
            return pojo.getId();
        } else {
            return null;
        }
    }

    /**
     * Gives null both for rows that are not pedidos and for pedidos with no nota that is not
     * cancelled.
     */
    public Long idNota(Persistent pojo) {
        if (pojo instanceof Pedido) {
            DocumentoSaida saida = getDocumentoSaidaBO().notasPedidoNaoCanceladas((Pedido) pojo);
            if (saida != null) {
                return saida.getId();
            }
        }
        return null;
    }

    /**
     * The date comes from the document's encerramento for both pedidos and coupons, not from a
     * nota record.
     */
    public Date dataNota(Persistent pojo) {
        if (pojo instanceof Pedido) {
            return ((Pedido) pojo).getEncerramento().getDataEncerramento();
        } else if (pojo instanceof CupomFiscal) {
            return ((CupomFiscal) pojo).getEncerramento().getDataEncerramento();
        } else {
            return null;
        }
    }

    public Date dataECF(Persistent pojo) {
        if (pojo instanceof CupomFiscal) {
            return ((CupomFiscal) pojo).getEncerramento().getDataEncerramento();
        }
        return null;
    }

    /**
     * Values are overwritten, not summed, so the last closed nota that is not cancelled wins. For
     * example, notas of 100 (cancelled) then 80 give 80, and 50 then 70 (both active) give 70.
     * Coupons, and pedidos with no such nota, give null.
     */
    public Double totalNota(Persistent pojo) {
        Double valor = null;
        if (pojo instanceof Pedido) {
            Collection<DocumentoSaida> nota = getPedidoBO().listaNotasFechadas((Pedido) pojo);
            for (DocumentoSaida d : nota) {
                if (!d.isCancelada()) {
                    valor = d.getValorNF().getTotalNF().getValorTotalNota().doubleValue();
                }
            }
            return valor;
        } else if (pojo instanceof CupomFiscal) {
            return null;
        } else {
            return null;
        }
    }

    /**
     * Each line's item is reloaded and deproxied so that equals compares a plain Item with the
     * filter item. The quantities of all matching lines are summed: lines of 2 and 3 of the item
     * give 5. No match gives 0.0, and other row types give null.
     */
    public Double quantidadeProduto(Persistent pojo) {
        Filtro filtro = getFiltro();
        Double quant = 0.0;
        if (pojo instanceof Pedido) {
            Pedido doc = (Pedido) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    quant += pi.getQuantidade();
                }
            }
            return quant;
        } else if (pojo instanceof CupomFiscal) {
            CupomFiscal doc = (CupomFiscal) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    quant += pi.getQuantidade();
                }
            }
            return quant;
        }
        return null;
    }

    /**
     * Uses the same matching as quantidadeProduto, but takes the unit price of the last matching
     * line. No average is computed across lines.
     */
    public Double precoMedioProduto(Persistent pojo) {
        Filtro filtro = getFiltro();
        Double preco = 0.0;
        if (pojo instanceof Pedido) {
            Pedido doc = (Pedido) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    preco = pi.getPreco();
                }
            }
            return preco;
        } else if (pojo instanceof CupomFiscal) {
            CupomFiscal doc = (CupomFiscal) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    preco = pi.getPreco();
                }
            }
            return preco;
        }
        return null;
    }

    /**
     * Returns the sum of the rateado totals of the matching lines, so two lines of the item, 10
     * and 15, give 25.
     */
    public Double totalProduto(Persistent pojo) {
        Filtro filtro = getFiltro();

        Double preco = 0.0;
        if (pojo instanceof Pedido) {
            Pedido doc = (Pedido) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    preco += pi.getTotalItemRateado();
                }
            }
            return preco;
        } else if (pojo instanceof CupomFiscal) {
            CupomFiscal doc = (CupomFiscal) pojo;
            for (PedidoItem pi : doc.getItens()) {
                Item i = getItemBO().busca(pi.getItem());
                Item item = PersistentUtil.deproxy(i, Item.class);
                if (item.equals(filtro.getItem())) {
                    preco += pi.getTotalItemRateado();
                }
            }
            return preco;
        }
        return null;
    }

    // setters e getters
    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public AcessoService<Permissao> getAcessoServ() {
        return acessoServ;
    }

    public void setPedidoCadastroFacade(PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
        this.pedidoCadastroFacade = pedidoCadastroFacade;
    }

    public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
        return pedidoCadastroFacade;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        return relacionamentoGradeBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        return pedidoBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        return documentoSaidaBO;
    }

    public ItemBO<Item> getItemBO() {
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * Sums getTotal over all current search rows. With no rows it returns 0.0.
     */
    public Double totalprecoVendas() {
        Double valorTotal = 0.0;
        Double total = 0.0;
        for (Pojo doc : getDadosPesquisa()) {
            ConsultaVendasProduto c = (ConsultaVendasProduto) doc;
            valorTotal = c.getTotal();
            total = total + valorTotal;
        }
        return total;
    }

    /**
     * Sums getQuantidade over the rows in the same way, for example 2.0 and 3.5 give 5.5.
     */
    public Double totalQuantidade() {
        Double valorQuantidade = 0.0;
        Double total = 0.0;
        for (Pojo doc : getDadosPesquisa()) {
            ConsultaVendasProduto c = (ConsultaVendasProduto) doc;
            valorQuantidade = c.getQuantidade();
            total = total + valorQuantidade;
        }
        return total;
    }

    /**
     * Used as the first guard in the coupon helpers, so electronic coupons get their own fixed
     * answers.
     */
    public boolean isCFe(Persistent pojo) {
        return pojo instanceof CupomFiscalEletronico;
    }

}
