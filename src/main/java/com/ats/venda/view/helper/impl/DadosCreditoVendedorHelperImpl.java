/*
 * Loads a salesperson's open receivable titles into a popup and keeps summed amounts for them. The
 * public checks and exibeDadosVendedor all go through carregaVendedor. It queries
 * DocumentoReceberBO, wraps each document with the decorator factory into a DadosDocumento row,
 * accumulates the open, overdue and interest-plus-penalty sums, and orders the rows by due date.
 * The salesperson is cached, so repeated calls for an equal one skip the query until ocultar or a
 * different salesperson triggers a reload.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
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
import com.ats.venda.view.helper.DadosCreditoVendedorHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DadosCreditoVendedorHelperImpl extends AbstractPopupHelper implements
    DadosCreditoVendedorHelper {

  /**
   * Each collaborator must be set before use. Its getter throws ConfigurationException while the
   * field is null.
   */
  private AcessoService<Permissao> acessoService;
  private MessageService messageService;
  private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
  private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
  private ConfiguracaoTabelaFacade fachadaConfiguracao;

  private TabelaOrdenavelHelper<DadosDocumento> tabelaHelper;

  /**
   * Per-load state. limpa nulls all of it, and each new load resets the sums to zero and the rows
   * to an empty list.
   */
  private Vendedor vendedor;
  private BigDecimal titulosAbertos;
  private BigDecimal titulosAtraso;
  private BigDecimal jurosMulta;
  private List<DadosDocumento> titulos;

  @Override
  public boolean possuiTitulos(final Vendedor vendedor) {
    this.carregaVendedor(vendedor);
    return !this.getTitulos().isEmpty();
  }

  @Override
  public boolean possuiAtrasos(final Vendedor vendedor) {
    this.carregaVendedor(vendedor);
    return BigDecimalUtil.maiorQueZero(this.getTitulosAtraso());
  }

  @Override
  public String exibeDadosVendedor(final Vendedor vendedor) {
    this.carregaVendedor(vendedor);
    return super.exibir();
  }

  @Override
  public String ocultar() {
    this.vendedor = null;
    return super.ocultar();
  }

  /**
   * An equal cached salesperson returns at once. Otherwise every field is cleared before loading,
   * so a null request leaves nothing from the previous load.
   */
  private <T> void carregaVendedor(final Vendedor vendedor) {
    if (this.vendedor != null && this.vendedor.equals(vendedor)) {
      return;
    }

    this.limpa();

    // A null salesperson gets an error message and leaves every field null, including the sums.
    if (vendedor == null) {
      this.getMessageService().error("Informe o vendedor para que seja exibido os dados.");
      return;
    }

    // Example: 80.00 open overdue with juros 1.50 and multa 0.50, plus 20.00 open not yet due.
    // This yields titulosAbertos 100.00, titulosAtraso 80.00 and jurosMulta 2.00.
    this.titulosAbertos = BigDecimalUtil.ZERO;
    this.titulosAtraso = BigDecimalUtil.ZERO;
    this.jurosMulta = BigDecimalUtil.ZERO;
    this.titulos = new ArrayList<DadosCreditoVendedorHelperImpl.DadosDocumento>();

    for (final DocumentoReceber doc : NullUtil.listNotNull(this.getDocumentoReceberBO()
        .buscaDocumentosAbertosPessoa(vendedor))) {
      // The document type and branch are resolved through PersistentUtil before the decorator
      // reads the document.
      PersistentUtil.inicializa(doc.getTipoDocumento());
      doc.setFilial(PersistentUtil.deproxy(doc.getFilial(), Filial.class));

      // Money values from the decorator pass through BigDecimalUtil.currency, and the sums add
      // those stored row values.
      final DocumentoDecorator<DocumentoReceber> dec = this.decora(doc);

      final DadosDocumento dados = new DadosDocumento();
      dados.setDoc(doc);
      dados.setAtraso(dec.getAtraso());
      dados.setJuros(BigDecimalUtil.currency(dec.getJuros()));
      dados.setMulta(BigDecimalUtil.currency(dec.getMulta()));
      dados.setValorAberto(BigDecimalUtil.currency(dec.getValorAberto()));

      // Requires a non-null due date on every document, as does the sort below.
      if (doc.getDataVencimento().before(this.getAcessoService().getDataAcesso())) {
        this.titulosAtraso = this.titulosAtraso.add(dados.getValorAberto());
      }

      this.titulosAbertos = this.titulosAbertos.add(dados.getValorAberto());
      this.jurosMulta = this.jurosMulta.add(dados.getJuros()).add(dados.getMulta());

      this.titulos.add(dados);
    }

    // Earliest due date first. The table relies on this order since it cannot reorder itself.
    Collections.sort(this.getTitulos(), new Comparator<DadosDocumento>() {
      @Override
      public int compare(final DadosDocumento d1, final DadosDocumento d2) {
        return d1.getDoc().getDataVencimento().compareTo(d2.getDoc().getDataVencimento());
      }
    });

    this.vendedor = vendedor;
  }

  private void limpa() {
    this.vendedor = null;
    this.titulosAbertos = null;
    this.titulosAtraso = null;
    this.jurosMulta = null;
    this.titulos = null;
  }

  public Vendedor getVendedor() {
    return this.vendedor;
  }

  public Boolean getBloqueado() {
    return this.vendedor == null ? null : this.vendedor.getBloqueado();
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
   * Created once. It reads getTitulos on each access, so it reflects later reloads. It shows at
   * most 16 rows with no fixed columns, and a reorder request throws
   * UnsupportedOperationException.
   */
  public TabelaOrdenavelHelper<DadosDocumento> getTabelaHelper() {
    if (this.tabelaHelper == null) {
      this.tabelaHelper = new AbstractTabelaOrdenavelHelper<DadosDocumento>() {

        protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {
          throw new UnsupportedOperationException(
              "Precisa-se criar ordenação separada no filtro para este grid");
        }

        protected List<DadosDocumento> getListaDados() {
          return DadosCreditoVendedorHelperImpl.this.getTitulos();
        }

        protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
          return DadosCreditoVendedorHelperImpl.this.getFachadaConfiguracao();
        }

        public int getMaximoLinhas() {
          return 16;
        }

        public int getQuantidadeColunasFixas() {
          return 0;
        }

        protected String getNomeView() {
          return "-dadosCreditoVendedor";
        }
      };
    }
    return this.tabelaHelper;
  }

  @Override
  public String exibir() {
    throw new UnsupportedOperationException(
        "Deve ser informado o vendedor atravez do médoto exibeDadosVendedor(vendedor)");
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
   * Inner (non-static) class for one table row: a document with its decorated values after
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
