/*
 * Declares the persistence queries for financial documents, typed by Pojo so that subinterfaces
 * such as the receivables DAO get their own document type back. The queries cover lookups by code
 * or key, calendar and due-date consultations, per-person account summaries returned as DadoConta,
 * saldo geral detail rows, rateio lists, card reconciliation data and lists for ResulthGestor.
 * Several consultations exist in both a single form and a batch form. The batch form takes an
 * Iterable and returns a Map keyed by each input. The paged consultations take primeiro and
 * quantidade alongside their filter.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadosPessoaConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoLoteManutencaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.financeiro.model.pojo.filtro.SelecaoDocumentoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo is bounded by Documento and the key type is Long. Some methods still return Documento, or
 * entity types from other packages, rather than Pojo, so their results are not narrowed to the
 * subtype.
 */
@SuppressWarnings("hiding")
public interface DocumentoDAO<Pojo extends Documento> extends DAO<Pojo, Long> {

	/**
	 * Returns a collection for the branch, series, number and CPF/CNPJ combination, unlike the
	 * single-string overload below, which returns one Pojo.
	 */
	public Collection<Pojo> buscaPeloCodigo(Filial filial, String serie, String numero, String cpfCnpj);
	
	/**
	 * Returns a single Pojo for the code; buscaPeloCodigoVencimento makes the same kind of lookup
	 * but also takes a due date.
	 */
	public Pojo buscaPeloCodigo(String codigo);
	
	/**
	 * Retorna <code>true</code> caso este documento esteja duplicado.
	 */
	public boolean isDocumentoDuplicado(Pojo documento);
	
	/**
	 * Realiza a busca dos documentos relativos às chaves fornecidas.
	 */
	public Collection<Pojo> buscaPelaChave(Long[] chaveReceber);

	/**
	 * Retorna um mapa de códigos de filial para ids digitados.
	 */
	public Map<String,Long> listaIdsPelosCodigosFiliais();
	
	/**
	 * Retorna lista de documentos filtrados por período.
	 * */
	public Collection<TotalDiario> listaVencimentoDiario(DocumentoCalendarioFilter filtro);
	
	/**
	 * Retorna lista de documentos vencidos no dia fornecido.
	 * */
	public Collection<Pojo> listaDocumentosDia(DocumentoCalendarioFilter filtro, Date data);
	
	/**
	 * Retorna lista de documentos resultado da consulta de vencimento por cliente para o filtro informado.
	 */
	public Collection<Pojo> consultaSinteticaVencRec(ConsultaSinteticaVencRecFilter filtro);
	
	/**
	 * Retorna o valor total dos documentos.
	 * */
	public TotalGeralDocumentos totalDocumentos(ConsultaSinteticaVencRecFilter filtro, Date dataConsulta);
	
	/**
	 * Consulta os parâmetros e retorna um conjunto de mestres de consulta de vencimento.
	 */
	public Collection<MestreConsultaVencimento> consultaVencimento(ConsultaVencimentoFilter filtro, int primeiro, int quantidade);
	
	/**
	 * Consulta os vencimentos para o mestre de consulta de vencimento.
	 */
	public List<Pojo> consultaVencimento(MestreConsultaVencimento consulta, ConsultaVencimentoFilter filtro);
	
	/**
	 * Batch form of consultaVencimento: it takes several masters and one filter and returns each
	 * master mapped to its document list, so callers need not call the single-master overload once
	 * per entry.
	 */
	public Map<MestreConsultaVencimento, List<Pojo>> consultaVencimentos(Iterable<MestreConsultaVencimento> consultas, ConsultaVencimentoFilter filtro);
	
	/**
	 * Retorna lista de documentos filtrados por período e data de consulta.
	 * */
	public List<Pojo> consultaSelecao(SelecaoDocumentoFilter filtro, int primeiro, int quantidade);
	
	
	/**
	 * Branches are passed as an array so several filiais can be filtered at once, and the
	 * consultation date is a separate argument from the period.
	 */
	public Collection<Pojo> listaDocPeriodoFilial(Periodo periodoFiltro, Filial[] filiaisFiltro, Date dataConsulta);
	
	/**
	 * Takes the same period, branch array and consultation date as listaDocPeriodoFilial, and also
	 * returns a collection of Pojo.
	 */
	public Collection<Pojo> saldoDocAnterior(Periodo periodoFiltro, Filial[] filiaisFiltro, Date dataConsulta);
	
	/**
	 *  Retorna lista de vencimentos de pagar filtrados por período.
	 */
	public Collection<Pojo> consultaDocumnetoPagarReceber(MovimentoDocPagarReceberFilter filtro);
	
	/**
	 * retorna uma boolean validando se o código do cliente esta sendo encontrado na documento
	 */
	public Boolean validaClienteDocumento(String codigoCliente, String documento);
	
	
	/**
	 * Returns List<Documento> rather than List<Pojo>, driven by the lot liquidation maintenance
	 * filter.
	 */
	public List<Documento> listaDocumentos(LiquidacaoLoteManutencaoFilter filtro);
	
	/**
	 * Busca todos os documentos para serem exibidos no Saldo Geral de contas, definindo sua origem e a data.
	 */
	public Collection<SaldoGeralContasDetalhe> buscaDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);
	
	/**
	 * Busca todas as despesas de cartão para serem exibidas no Saldo Geral de contas, definindo sua origem e a data.
	 * 
	 * Não devem ser considerados os documentos que forem pendentes ou forem a pagar,
	 * as liquidações deste tipo de documentos deve ser desconsideradas,
	 * pois já foram consideradas em outro momento (quando a confirmação foi realizada).
	 * 
	 * Podem ser considerados aqui apenas documentos que geram financeiro e a operação do 
	 * documento NÃO gera forma de pagamento.
	 */
	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filtro);
	
	/**
	 * Busca todas os outros descontos de documentos para serem exibidas no Saldo Geral de contas, respeitando o filtro.
	 */
	public Collection<SaldoGeralContasDetalhe> buscaOutrosDescontosDocumentosSaldoGeralContas(SaldoGeralContasFilter filtro);
	
	/**
	 * Retorna RateiosCentroCusto do documento
	 */
	public List<RateioCentroCusto> buscaRateiosCentroCusto(Documento documento);

	/**
	 * Retorna todos os RateiosContaCaixa do documento
	 */
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Documento documento);
	/**
	 * Overload keyed by the document id, for callers that hold only the Long key rather than a
	 * Documento.
	 */
	public List<RateioContaCaixa> buscaRateiosContaCaixa(Long id);
	
	/**
	 * Retorna o total de despesas e receitas para determinado período.
	 */
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contasSelecinadas);

	/**
	 * Retorna lista de todos os documentos abertos de uma pessoa.
	 * @param pessoa (Cliente, Fornecedor)
	 */
	public List<Pojo> buscaDocumentosAbertosPessoa(Pessoa pessoa);
	
	/**
	 * Retorna o total de todos os documentos abertos de uma pessoa.
	 * @param pessoa (Cliente, Fornecedor)
	 * @return O montante de todos os documentos abertos.
	 * */
	public BigDecimal valorTotalDocumentosAbertosPessoa(Pessoa pessoa);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos vencidos de uma pessoa que não está em protesto.
	 */
	public DadoConta buscaDadosContasVencidasNaoProtestadas(Pessoa pessoa, Date dataReferencia);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos vencidos de uma pessoa que está em protesto.
	 */
	public DadoConta buscaDadosContasVencidasProtestadas(Pessoa pessoa, Date dataReferencia);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos vencindo hoje de uma pessoa.
	 */
	public DadoConta buscaDadosContasVencendoHoje(Pessoa pessoa, Date dataAtual);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos vencendo a partir de amanhã de uma pessoa.
	 */
	public DadoConta buscaDadosContasAVencer(Pessoa pessoa, Date dataAtual);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos pagos de uma pessoa.
	 */
	public DadoConta buscaTotaisContasPagas(Pessoa pessoa);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos que estão sendo cobrados antes do vencimento de uma pessoa.
	 */
	public DadoConta buscaDadosContasAntecipadas(Pessoa pessoa);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos que foram pagos em atraso de uma pessoa.
	 */
	public DadoConta buscaDadosContasAtrasadasSemProtesto(Pessoa pessoa);
	
	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos que foram pagos em atraso apos protesto de uma pessoa.
	 */
	public DadoConta buscaDadosContasAtrasadasAposProtesto(Pessoa pessoa);
	
	/**
	 * Retorna lista de documentos de uma pessoa.
	 * @param pessoa (Cliente, Fornecedor)
	 */
	public List<DadoDocumentoPessoa> buscaDocumentosPessoa(Pessoa pessoa);

	/**
	 * Retorna um objeto <code>DadoConta</code> com a quantidade e o valor dos documentos originados de uma liquidação por renegociação.
	 * 
	 * Esta consulta considera apenas as liquidações que originaram documentos com status de "a vencer" ou "vencidos".
	 */
	public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa);
	
	/**
	 * Retorna lista de documentos originados de uma liquidação por renegociação que estão em aberto, dado uma data de referência.
	 */
	public List<Documento> buscaTitulosRenegociadosEmAberto(Pessoa pessoa, Date dataAtual);
	
	/**
	 * Retorna lista de documentos originados de uma liquidação por renegociação que foram pagos.
	 */
	public List<Documento> buscaTitulosRenegociadosPagos(Pessoa pessoa);

	/**
	 * Busca os documentos de confirmação de pagamento de cartão de forma a possibilitar o ajuste dos valores de pagamento.
	 * <br/>
	 * Para os documentos de débito, não é necessário distinguir a rede, uma vez que é um considerado como é uma liquidação só...
	 */
	public Collection<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoes(AjusteDocReceberConciliacaoFilter filtro);
	
	/**
	 * Retorna o documento único no sistema de acordo com o código e data de vencimento.
	 * */
	public Pojo buscaPeloCodigoVencimento(String codigo , Date vencimento);
	
	/**
	 * Retornar quais produtos foram vendidos no documento
	 * */
	public List<DetalheConsultaVencimento> retornaProdutosVendaDoDocumento (Documento doc);

	/**
	 * O key é o ID da liquidação.
	 */
	Map<Long, Boolean> mapDescontosDocumento(Documento documento);
	
	/**
	 * Retorna Chave/Valor com o primeiro vendedor para o documento.
	 */
	public ChaveValor<String, String> retornaVendedorDocumentoReceber(Pojo doc);
	
	
	/**
	 * Retorna mapa com CHAVE sendo o documento informado na lista e o valor o primeiro vendedor do documento
	 */
	public Map<Pojo,ChaveValor<String,String>> retornaVendedoresDocumentosReceber (Iterable<Pojo> docs);
	
	/**
	 * Retorna dados de consulta de vencimento de cada documento informado.
	 */
	public Map<Pojo, DadosPessoaConsultaVencimento> retornaDadosConsultaVencimento (Iterable<Pojo> docs);
	
	/**
	 * Se não estivar na carga parcial inicializa a <code>Pessoa</code> de cada <code>Documento</code>
	 * informado em seu respectivo <code>getPessoaAux</code>.
	 */
	public void inicializaPessoasDocumentos(Iterable<Pojo> documentos);

	/**
	 * Retorna o valor devido de acordo com o total do documento menos as liquidações.
	 */
	public Double valorTotalDevidoCliente (Pessoa pessoa,Documento doc);

	/**
	 * Returns ResulthGestor entities instead of Pojo, selected by execution date and by
	 * TipoDocumentoResulthGestor.
	 */
	public List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date dataExecucao, TipoDocumentoResulthGestor tipo);
	/**
	 * Takes only the execution date, with no TipoDocumentoResulthGestor, unlike
	 * buscaDocumentosResulthGestor above.
	 */
	public List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date dataExecucao);

	/**
	 * Works from a document id rather than a Documento and returns a boxed Integer.
	 */
	public Integer quantidadeDocsNoLote(Long idDocumento);

	/**
	 * Ids of the documents of this kind deleted since the date (all of them without a date), as
	 * the audit tables record them.
	 */
	public List<Long> listaExcluidos(Date excluidoDesde);

}
