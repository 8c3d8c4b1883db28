/*
 * Criteria of the customer sales query and of its printed views. Besides the product criteria it
 * chooses the focus (orders or products), the date the period applies to, the seller and customer
 * attributes, the kind of document, cash-desk conditions and hours. The lists at the end carry what
 * each printed view shows.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.auxiliar.ConsultaVendasFocoPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoGrupo;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoHoras;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoOperador;
import com.ats.venda.model.pojo.auxiliar.RelatorioFaturamentoTotalPlanoCartao;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoVisaoImpressao;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Extends ConsultaVendasProdutoFilter, so one object carries the inherited filiais, sale period,
 * customer, item, grade and billed flag along with the fields below. No constructor is declared
 * here or in the parent. Every field in the two classes therefore starts null, except
 * vendaRealizadaDentroDeAberturaDeCaixa, which starts false. Unlike sibling filters that build
 * their Periodo up front, periodoVenda and periodoFaturamento stay null until their setters are
 * called.
 */
public class ConsultaVendasClienteFilter extends ConsultaVendasProdutoFilter {

	/**
	 * Java compares this value when reading serialized instances, so changing it makes streams
	 * written with the old value fail to load.
	 */
	private static final long serialVersionUID = 189623540202510339L;

	private TipoFoco tipoFoco;
	/**
	 * periodoConsulta is a single enum choice, while periodoFaturamento holds a list of Periodo
	 * ranges. The setter keeps the list it is given, not a copy, so later changes by the caller to
	 * that list show here.
	 */
	private PeriodoConsultaFaturamento periodoConsulta;
	private List<Periodo> periodoFaturamento;
	private Date dataEntregaPedido;
	/**
	 * horaInicial and horaFinal are full Date values. Their setters store them as given without
	 * comparing them, so a start later than the end is kept as is.
	 */
	private Date horaInicial;
	private Date horaFinal;
	/**
	 * vendedor and vendedorCliente are separate Vendedor fields, set and read on their own; no
	 * setter here links one to the other. vendedorPrincipal is a Boolean, so it has three states,
	 * with null being its value until set.
	 */
	private Vendedor vendedor;
	private Boolean vendedorPrincipal;
	private Vendedor vendedorCliente;
	private Usuario operadorCaixa;
	private OperacaoSaida operacao;
	/**
	 * The customer attributes segmento, classificacao, rota, cidade and estado are independent
	 * fields. Any combination of them can be set at once, and the class checks none against
	 * another.
	 */
	private Segmento segmento;
	private ClassificacaoCliente classificacao;
	private Rota rota;
	private Cidade cidade;
	private Estado estado;
	private TabelaPreco tabelaPreco;
	/**
	 * tipoPedido and pdvExportadoParaEcf are enum values that start null, the same as every other
	 * reference field of this class.
	 */
	private TipoPedido tipoPedido;
	private PdvExportadoParaEcf pdvExportadoParaEcf;
	/**
	 * lancamentoEVendaDivergentes, listaDevolucao and consideraDataDevolucao are Boolean wrappers
	 * left null until set. Unboxing any of them into a boolean while null throws
	 * NullPointerException.
	 */
	private Boolean lancamentoEVendaDivergentes;
	private Boolean listaDevolucao;
	private Boolean consideraDataDevolucao;
	/**
	 * Declared as a primitive boolean, unlike the flags above, so it can never be null and starts
	 * false. Its getter uses the isX form.
	 */
	private boolean vendaRealizadaDentroDeAberturaDeCaixa;
	/**
	 * Starts null. Nothing in this class ties its value to which of the data lists below are
	 * filled.
	 */
	private TipoVisaoImpressao tipoVisao;
	/**
	 * These fields carry the rows of each printed view. Every setter stores the reference it
	 * receives, so the filter and the code that built a list share the same object.
	 */
	private List<ConsultaVendasFocoPedido> dados;
	private List<RelatorioFaturamentoGrupo> dadosRelGrupo;
	private List<RelatorioFaturamentoHoras> dadosRelHoras;
	private List<RelatorioFaturamentoOperador> dadosRelOperador;
	/**
	 * Declared as a Collection rather than a List like totalizadorPlanos. It may therefore hold a
	 * set or any other collection, and its type promises no index order.
	 */
	private Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorAdministradora;
	private List<RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos;
	/**
	 * listaMovimentacao and planos are raw Lists with no element type. The compiler accepts any
	 * object in them, and code reading them must cast each element.
	 */
	private List listaMovimentacao;
	private List planos;

	public TipoFoco getTipoFoco() {
		return tipoFoco;
	}

	public void setTipoFoco(TipoFoco tipoFoco) {
		this.tipoFoco = tipoFoco;
	}

	public PeriodoConsultaFaturamento getPeriodoConsulta() {
		return periodoConsulta;
	}

	public void setPeriodoConsulta(PeriodoConsultaFaturamento periodoConsulta) {
		this.periodoConsulta = periodoConsulta;
	}

	public List<Periodo> getPeriodoFaturamento() {
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(List<Periodo> periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public Date getDataEntregaPedido() {
		return dataEntregaPedido;
	}

	public void setDataEntregaPedido(Date dataEntregaPedido) {
		this.dataEntregaPedido = dataEntregaPedido;
	}

	public Date getHoraInicial() {
		return horaInicial;
	}

	public void setHoraInicial(Date horaInicial) {
		this.horaInicial = horaInicial;
	}

	public Date getHoraFinal() {
		return horaFinal;
	}

	public void setHoraFinal(Date horaFinal) {
		this.horaFinal = horaFinal;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Boolean getVendedorPrincipal() {
		return vendedorPrincipal;
	}

	public void setVendedorPrincipal(Boolean vendedorPrincipal) {
		this.vendedorPrincipal = vendedorPrincipal;
	}

	public Vendedor getVendedorCliente() {
		return vendedorCliente;
	}

	public void setVendedorCliente(Vendedor vendedorCliente) {
		this.vendedorCliente = vendedorCliente;
	}

	public Usuario getOperadorCaixa() {
		return operadorCaixa;
	}

	public void setOperadorCaixa(Usuario operadorCaixa) {
		this.operadorCaixa = operadorCaixa;
	}

	public OperacaoSaida getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoSaida operacao) {
		this.operacao = operacao;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public ClassificacaoCliente getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(ClassificacaoCliente classificacao) {
		this.classificacao = classificacao;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public PdvExportadoParaEcf getPdvExportadoParaEcf() {
		return pdvExportadoParaEcf;
	}

	public void setPdvExportadoParaEcf(PdvExportadoParaEcf pdvExportadoParaEcf) {
		this.pdvExportadoParaEcf = pdvExportadoParaEcf;
	}

	public Boolean getLancamentoEVendaDivergentes() {
		return lancamentoEVendaDivergentes;
	}

	public void setLancamentoEVendaDivergentes(Boolean lancamentoEVendaDivergentes) {
		this.lancamentoEVendaDivergentes = lancamentoEVendaDivergentes;
	}

	public Boolean getListaDevolucao() {
		return listaDevolucao;
	}

	public void setListaDevolucao(Boolean listaDevolucao) {
		this.listaDevolucao = listaDevolucao;
	}

	public Boolean getConsideraDataDevolucao() {
		return consideraDataDevolucao;
	}

	public void setConsideraDataDevolucao(Boolean consideraDataDevolucao) {
		this.consideraDataDevolucao = consideraDataDevolucao;
	}

	public boolean isVendaRealizadaDentroDeAberturaDeCaixa() {
		return vendaRealizadaDentroDeAberturaDeCaixa;
	}

	public void setVendaRealizadaDentroDeAberturaDeCaixa(boolean vendaRealizadaDentroDeAberturaDeCaixa) {
		this.vendaRealizadaDentroDeAberturaDeCaixa = vendaRealizadaDentroDeAberturaDeCaixa;
	}

	public TipoVisaoImpressao getTipoVisao() {
		return tipoVisao;
	}

	public void setTipoVisao(TipoVisaoImpressao tipoVisao) {
		this.tipoVisao = tipoVisao;
	}

	public List<ConsultaVendasFocoPedido> getDados() {
		return dados;
	}

	public void setDados(List<ConsultaVendasFocoPedido> dados) {
		this.dados = dados;
	}

	public List<RelatorioFaturamentoGrupo> getDadosRelGrupo() {
		return dadosRelGrupo;
	}

	public void setDadosRelGrupo(List<RelatorioFaturamentoGrupo> dadosRelGrupo) {
		this.dadosRelGrupo = dadosRelGrupo;
	}

	public List<RelatorioFaturamentoHoras> getDadosRelHoras() {
		return dadosRelHoras;
	}

	public void setDadosRelHoras(List<RelatorioFaturamentoHoras> dadosRelHoras) {
		this.dadosRelHoras = dadosRelHoras;
	}

	public List<RelatorioFaturamentoOperador> getDadosRelOperador() {
		return dadosRelOperador;
	}

	public void setDadosRelOperador(List<RelatorioFaturamentoOperador> dadosRelOperador) {
		this.dadosRelOperador = dadosRelOperador;
	}

	public Collection<RelatorioFaturamentoTotalPlanoCartao> getTotalizadorAdministradora() {
		return totalizadorAdministradora;
	}

	public void setTotalizadorAdministradora(Collection<RelatorioFaturamentoTotalPlanoCartao> totalizadorAdministradora) {
		this.totalizadorAdministradora = totalizadorAdministradora;
	}

	public List<RelatorioFaturamentoTotalPlanoCartao> getTotalizadorPlanos() {
		return totalizadorPlanos;
	}

	public void setTotalizadorPlanos(List<RelatorioFaturamentoTotalPlanoCartao> totalizadorPlanos) {
		this.totalizadorPlanos = totalizadorPlanos;
	}

	public List getListaMovimentacao() {
		return listaMovimentacao;
	}

	public void setListaMovimentacao(List listaMovimentacao) {
		this.listaMovimentacao = listaMovimentacao;
	}

	public List getPlanos() {
		return planos;
	}

	public void setPlanos(List planos) {
		this.planos = planos;
	}

	/**
	 * Each of these three methods returns the same field as its getX counterpart, so both names
	 * read one value and a setter call shows through both. Being Boolean, they may return null.
	 */
	public Boolean isLancamentoEVendaDivergentes() {
		return lancamentoEVendaDivergentes;
	}

	public Boolean isListaDevolucao() {
		return listaDevolucao;
	}

	public Boolean isConsideraDataDevolucao() {
		return consideraDataDevolucao;
	}
}
