/*
 * Loads a supplier's open receivable titles for a popup and keeps totals for them. possuiTitulos,
 * possuiAtrasos and exibeDadosFornecedor all go through carregaFornecedor. It fetches the open
 * documents from DocumentoReceberBO, wraps each one with the decorator factory into a
 * DadosDocumento row, sums the open, overdue and interest-plus-penalty amounts, and sorts the rows
 * by due date. The loaded supplier acts as a cache key, so calls for an equal supplier reuse the
 * rows until ocultar or a different supplier resets them. getTabelaHelper shows the same rows in a
 * table.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.venda.view.helper.DadosCreditoFornecedorHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DadosCreditoFornecedorHelperImpl extends AbstractPopupHelper implements
    DadosCreditoFornecedorHelper {

  /**
   * Collaborators are injected through setters. Each getter throws ConfigurationException while
   * its field is null, so missing wiring fails on first use.
   */
  private AcessoService<Permissao> acessoService;
  private MessageService messageService;
  private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
  private ConfiguracaoTabelaFacade fachadaConfiguracao;

  private TabelaOrdenavelHelper<DadosDocumento> tabelaHelper;

  /**
   * State of the last load. All of it is null after limpa, and the totals restart at zero for each
   * new supplier.
   */
  private Fornecedor fornecedor;
  private BigDecimal titulosAbertos;
  private BigDecimal titulosAtraso;
  private BigDecimal jurosMulta;
  private List<DadosDocumento> titulos;

  @Override
  public boolean possuiTitulos(final Fornecedor fornecedor) {
    this.carregaFornecedor(fornecedor);
    return !this.getTitulos().isEmpty();
  }

  @Override
  public boolean possuiAtrasos(final Fornecedor fornecedor) {
    this.carregaFornecedor(fornecedor);
    return BigDecimalUtil.maiorQueZero(this.getTitulosAtraso());
  }

  @Override
  public String exibeDadosFornecedor(final Fornecedor fornecedor) {
    this.carregaFornecedor(fornecedor);
    return super.exibir();
  }

  @Override
  public String ocultar() {
    this.fornecedor = null;
    return super.ocultar();
  }

  /**
   * Returns early when the cached supplier equals the argument. Otherwise it clears all state
   * first, so a null request never leaves the previous supplier's data in place.
   */
  private <T> void carregaFornecedor(final Fornecedor fornecedor) {
    if (this.fornecedor != null && this.fornecedor.equals(fornecedor)) {
      return;
    }

    this.limpa();

    // With a null supplier an error message is issued and every field stays null. getTitulos then
    // hands null to NullUtil.listNotNull.
    if (fornecedor == null) {
      this.getMessageService().error("Informe o fornecedor para que seja exibido os dados.");
      return;
    }

    this.fornecedor = fornecedor;

    // Example: one overdue title with 100.00 open, juros 2.00 and multa 1.00, plus one not-yet-due
    // title with 50.00 open and no charges. This gives titulosAbertos 150.00, titulosAtraso 100.00
    // and jurosMulta 3.00. Overdue amounts are also part of titulosAbertos.
    this.titulosAbertos = BigDecimalUtil.ZERO;
    this.titulosAtraso = BigDecimalUtil.ZERO;
    this.jurosMulta = BigDecimalUtil.ZERO;
    this.titulos = new ArrayList<DadosCreditoFornecedorHelperImpl.DadosDocumento>();

    for (final DocumentoReceber doc : NullUtil.listNotNull(this.getDocumentoReceberBO()
        .buscaDocumentosAbertosPessoa(this.getFornecedor()))) {
      // Resolves the document type and the branch through PersistentUtil before the decorator
      // reads the document.
      PersistentUtil.inicializa(doc.getTipoDocumento());
      doc.setFilial(PersistentUtil.deproxy(doc.getFilial(), Filial.class));

      // The decorator supplies the days late, interest, penalty and open value. Each money value
      // goes through BigDecimalUtil.currency before it is stored, and the totals add these stored
      // values.
      final DocumentoDecorator<DocumentoReceber> dec = this.decora(doc);

      final DadosDocumento dados = new DadosDocumento();
      dados.setDoc(doc);
      dados.setAtraso(dec.getAtraso());
      dados.setJuros(BigDecimalUtil.currency(dec.getJuros()));
      dados.setMulta(BigDecimalUtil.currency(dec.getMulta()));
      dados.setValorAberto(BigDecimalUtil.currency(dec.getValorAberto()));

      // Every document needs a non-null due date, both here and in the sort below.
      if (doc.getDataVencimento().before(this.getAcessoService().getDataAcesso())) {
        this.titulosAtraso = this.titulosAtraso.add(dados.getValorAberto());
      }

      this.titulosAbertos = this.titulosAbertos.add(dados.getValorAberto());
      this.jurosMulta = this.jurosMulta.add(dados.getJuros()).add(dados.getMulta());

      this.titulos.add(dados);
    }

    // Earliest due date first. The table keeps this order because its own reordering is
    // unsupported.
    Collections.sort(this.getTitulos(), new Comparator<DadosDocumento>() {
      @Override
      public int compare(final DadosDocumento d1, final DadosDocumento d2) {
        return d1.getDoc().getDataVencimento().compareTo(d2.getDoc().getDataVencimento());
      }
    });

  }

  private void limpa() {
    this.fornecedor = null;
    this.titulosAbertos = null;
    this.titulosAtraso = null;
    this.jurosMulta = null;
    this.titulos = null;
  }

  public Fornecedor getFornecedor() {
    return this.fornecedor;
  }

  public Boolean getBloqueado() {
    return this.fornecedor == null ? null : this.fornecedor.getBloqueado();
  }

  public BigDecimal getTitulosAbertos() {
    return this.titulosAbertos;
  }

  public BigDecimal getTitulosAtraso() {
    return this.titulosAtraso;
  }

  public BigDecimal getJurosMulta() {
    return this.jurosMulta;
  }

  public List<DadosDocumento> getTitulos() {
    return NullUtil.listNotNull(this.titulos);
  }

  /**
   * Built once and kept. Its getListaDados calls getTitulos on every access, so the table follows
   * later reloads without being rebuilt. It shows at most 16 rows with no fixed columns, and
   * asking it to reorder throws UnsupportedOperationException.
   */
  public TabelaOrdenavelHelper<DadosDocumento> getTabelaHelper() {
    if (this.tabelaHelper == null) {
      this.tabelaHelper = new AbstractTabelaOrdenavelHelper<DadosDocumento>() {

        protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {
          throw new UnsupportedOperationException(
              "Precisa-se criar ordenação separada no filtro para este grid");
        }

        protected List<DadosDocumento> getListaDados() {
          return DadosCreditoFornecedorHelperImpl.this.getTitulos();
        }

        protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
          return DadosCreditoFornecedorHelperImpl.this.getFachadaConfiguracao();
        }

        public int getMaximoLinhas() {
          return 16;
        }

        public int getQuantidadeColunasFixas() {
          return 0;
        }

        protected String getNomeView() {
          return "-dadosCreditoFornecedor";
        }
      };
    }
    return this.tabelaHelper;
  }

  @Override
  public String exibir() {
    throw new UnsupportedOperationException(
        "Deve ser informado o fornecedor atravez do médoto exibeDadosFornecedor(fornecedor)");
  }

  public AcessoService<Permissao> getAcessoService() {
    if (this.acessoService == null) {
      throw new ConfigurationException("AcessoService não foi configurado.");
    }
    return this.acessoService;
  }

  public void setAcessoService(final AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  public MessageService getMessageService() {
    if (this.messageService == null) {
      throw new ConfigurationException("MessageService não foi configurado.");
    }
    return this.messageService;
  }

  public void setMessageService(final MessageService messageService) {
    this.messageService = messageService;
  }

  public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
    if (this.fachadaConfiguracao == null) {
      throw new ConfigurationException("FachadaConfiguracao não foi configurado.");
    }
    return this.fachadaConfiguracao;
  }

  public void setFachadaConfiguracao(final ConfiguracaoTabelaFacade fachadaConfiguracao) {
    this.fachadaConfiguracao = fachadaConfiguracao;
  }

  public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
    if (this.documentoReceberBO == null) {
      throw new ConfigurationException("DocumentoReceberBO não foi configurado.");
    }
    return this.documentoReceberBO;
  }

  public void setDocumentoReceberBO(final DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
    this.documentoReceberBO = documentoReceberBO;
  }

  public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
    if (this.decoratorFactory == null) {
      throw new ConfigurationException("DecoratorFactory não informado.");
    }
    return this.decoratorFactory;
  }

  public void setDecoratorFactory(
      final DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
    this.decoratorFactory = decoratorFactory;
  }

  @SuppressWarnings("unchecked")
  private <T, W extends Wrapper<?>> W decora(final T t) {
    return (W) this.getDecoratorFactory().decora(t);
  }

  /**
   * Inner (non-static) class holding one table row: the document plus its decorated values after
   * BigDecimalUtil.currency.
   */
  public class DadosDocumento {
    private DocumentoReceber doc;// Titulo
    private BigDecimal valorAberto;// R$ Aberto
    private BigDecimal juros;// R$ Juros
    private BigDecimal multa;// R$ Multa
    private Integer atraso;// Dias atraso

    public DocumentoReceber getDoc() {
      return this.doc;
    }

    public void setDoc(final DocumentoReceber doc) {
      this.doc = doc;
    }

    public BigDecimal getValorAberto() {
      return this.valorAberto;
    }

    public void setValorAberto(final BigDecimal valorAberto) {
      this.valorAberto = valorAberto;
    }

    public BigDecimal getJuros() {
      return this.juros;
    }

    public void setJuros(final BigDecimal juros) {
      this.juros = juros;
    }

    public BigDecimal getMulta() {
      return this.multa;
    }

    public void setMulta(final BigDecimal multa) {
      this.multa = multa;
    }

    public Integer getAtraso() {
      return this.atraso;
    }

    public void setAtraso(final Integer atraso) {
      this.atraso = atraso;
    }
  }

}
