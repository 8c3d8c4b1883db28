/*
 * Implements DocumentoBO on top of MockBO for Documento types without reading any stored data.
 * Four queries compute a real answer: open status, days overdue, last payment date and open
 * amount. Each is delegated to DocumentoUtil and worked out from the given document alone. A few
 * methods return false or null, or do nothing. Every other method throws, some with
 * UnsupportedOperationException and others with AssertionError. AssertionError is an Error rather
 * than an Exception, so a handler written as catch (Exception e) stops the first kind but lets the
 * second propagate.
 */
package com.ats.financeiro.model.bo.mock;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotDocumentos;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DocumentoMockBO<Pojo extends Documento> extends MockBO<Pojo> implements DocumentoBO<Pojo> {

	/**
	 * Kept fixed so serialized instances stay compatible; changing it makes previously serialized
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = -298169875873338804L;

	@Override
	public Pojo buscaPeloCodigo(Pojo pojo) {
		// Throws AssertionError for every input, including null, so lookup by this overload always
		// fails.
		throw new AssertionError("não implementado.");
	}

	@Override
	public boolean documentoAberto(Pojo pojo) {
		// The answer depends only on the document's own fields, as interpreted by DocumentoUtil;
		// no stored data is consulted.
		return DocumentoUtil.documentoAberto(pojo);
	}

	@Override
	public int atrasoDocumento(Pojo pojo) {
		// Delay is measured against the current date from DateUtil, so the same document can give
		// a different result on a later day, and tests using this depend on the clock.
		return DocumentoUtil.atrasoDocumento(pojo, DateUtil.getDataAtual());
	}

	@Override
	public Date dataUltimoPagamento(Pojo pojo) {
		// Delegates to DocumentoUtil, which reads the payment date from the document passed in.
		return DocumentoUtil.dataUltimoPagamento(pojo);
	}

	@Override
	public Double valorEmAberto(Pojo pojo) {
		// The open amount comes from DocumentoUtil using only the document's own data; this BO
		// adds no adjustments.
		return DocumentoUtil.valorEmAberto(pojo);
	}

	/**
	 * The three-key lookup by person, document type and number throws AssertionError just like the
	 * single-document overload.
	 */
	@Override
	public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public Collection<Pojo> buscaPelaChave(Long[] pk) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public Collection<TotalDiario> totaisMes(DocumentoCalendarioFilter filtro) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public Collection<Pojo> documentosDia(DocumentoCalendarioFilter filtro, Date dataVencimento) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public Double valorPago(MovimentoDocumento movimento) {
		throw new AssertionError("não implementado.");
	}

	/**
	 * Leaves the filter untouched, so no default values are filled in before it is used in a
	 * query.
	 */
	@Override
	public void preencheDefaultsFiltro(DocumentoFilter filtro) {

	}

	@Override
	public Collection<TotDocumentos> buscaVencimentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		// Throws UnsupportedOperationException with the class and method named in the message,
		// unlike the AssertionError methods. A generic catch (Exception) handler will intercept
		// it.
		throw new UnsupportedOperationException("DocumentoMockBO.buscaVencimentosPorData(filtro) não implementado.");
	}

	@Override
	public Collection<Documento> buscaDocumentosPorData(ConsultaSinteticaVencRecFilter filtro) {
		throw new UnsupportedOperationException("DocumentoMockBO.buscaDocumentosPorData(filtro) não implementado.");
	}

	@Override
	public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> paginadorConsultaVencimento(ConsultaVencimentoFilter filtro) {
		throw new UnsupportedOperationException("DocumentoMockBO.paginadorConsultaVencimento(filtro) não implementado.");
	}

	/**
	 * Does nothing, so the document is handed back to display code exactly as it was passed in.
	 */
	@Override
	public void inicializaParaExibicao(Pojo t) {
	}

	@Override
	public Paginator<Pojo> paginadorSelecaoDocumento(SelecaoDocumentoFilter filtro) {
		throw new UnsupportedOperationException("DocumentoMockBO.paginadorSelecaoDocumento(filtro) não implementado.");
	}
	
	@Override
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodo, Filial[] filiais, Date dataCorte) {
		// The period and branch listings and the totals below all throw
		// UnsupportedOperationException, whatever the arguments.
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaDocAnterior(Periodo periodo, Filial[] filiais, Date dataCorte) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filter){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Double getJurosDocumento(Pojo documento){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Double getMultaDocumento(Pojo documento){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void gerarMovimentoEntradaDocumentoLote(Pojo documento){
		throw new UnsupportedOperationException("Não implementado.");
	}
	@Override
	public Pojo buscaPeloCodigo(String codDocumento){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Double calculaValorLiquido(Pojo documento){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public BigDecimal calculaValorRateio(BigDecimal percentual, Double total){
		throw new UnsupportedOperationException("Não implementado.");
	}

	/**
	 * Returns null instead of the given document, so a caller that uses the result gets
	 * NullPointerException.
	 */
	@Override
	public Pojo preparacao(Pojo pojo){
		// The result is null even when the document passed in is non-null.
		return null;
	}

	@Override
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> idSContas){
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public BigDecimal calculaValorOutrosDescontos(Pojo documento){
		throw new UnsupportedOperationException("Não implementado.");
	}

	/**
	 * From here on the throwing methods use AssertionError again, which catch (Exception) does not
	 * stop.
	 */
	@Override
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filter){
		throw new AssertionError("não implementado.");
	}

	@Override
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa){
		throw new AssertionError("não implementado.");
	}

	@Override
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa){
		throw new AssertionError("não implementado.");
	}

	/**
	 * All the per-person DadoConta queries throw AssertionError regardless of the person,
	 * including null.
	 */
	@Override
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}
	
	@Override
	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaDadosContasAVencer(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaTotaisContasPagas(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}
	
	@Override
	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}
	
	@Override
	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaTitulosRenegociadosEmAberto(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public DadoConta buscaTitulosRenegociadosPagos(Pessoa pessoa) {
		throw new AssertionError("não implementado.");
	}

	@Override
	public boolean isDocumentoIntegrado(DocumentoReceber doc) {
		// Reports false for every document, including null; the document is never inspected.
		return false;
	}

	@Override
	public String retornaNumDocIntegrado(DocumentoReceber doc) {
		// Returns null for every document, so callers must check for null before using the number.
		return null;
	}

	@Override
	public Pojo buscaPeloCodigoVencimento(String codDocumento, Date dataVencimento){
		throw new AssertionError("não implementado");
	}

    /**
     * Throws AssertionError, so no map of branch codes to ids is ever produced.
     */
    @Override
    public Map<String, Long> listaIdsPelosCodigosFiliais(){
        throw new AssertionError("não implementado");
    }

	@Override
	public Map<Long, Boolean> mapDescontosDocumento(Documento documento){
		throw new AssertionError("não implementado");
	}
	@Override
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long idDocumento){
		throw new AssertionError("não implementado");
	}

    @Override
    public void validaLimiteCreditoCliente(Cliente cliente, Documento boleto, ListaMensagens listaMensagens) { }

	@Override
	public List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date version, TipoDocumentoResulthGestor tipo){
		// Both synchronization queries throw AssertionError, whatever the version date or type
		// passed.
		throw new AssertionError("não implementado.");
	}

	@Override
	public List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date version){
		throw new AssertionError("não implementado.");
	}
}
