/*
 * Builds the rows of a duplicata report from the orders and documents chosen in an
 * EmissaoDuplicataFilter. criaColecaoDuplicata first moves each selected receivable document that
 * came from an order under that order. Then, following the filter, it makes either one Duplicata
 * per document or one combined Duplicata per order and per document-code prefix. Each Duplicata
 * takes issuer and customer identification, open value, interest and fine from
 * ParametroContasReceber and EstadoBO. Each one is then copied once per requested via, and
 * listaDadosRelatorio hands the copies to the reporting base class as single-column rows.
 */
package com.ats.financeiro.model.bo.consulta.impl;

import com.ats.basico.model.bo.EstadoBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.consulta.EmissaoDuplicataRelatorioBO;
import com.ats.financeiro.model.dao.EmissaoDuplicataDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.auxiliar.Duplicata;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.financeiro.model.util.CalculaJurosUtil;
import com.ats.financeiro.model.util.CalculaMultaUtil;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.NumeroExtenso;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EmissaoDuplicataRelatorioBOImpl<Pojo extends Relatorio, Filtro extends EmissaoDuplicataFilter> extends
		RelatorioBOImpl<Pojo, Filtro> implements EmissaoDuplicataRelatorioBO<Pojo, Filtro> {

	private static final long serialVersionUID = 6041118267980130108L;
	
	/**
	 * Supplies the fine rate, the interest rate and the interest type for each filial; it is read
	 * through getContasReceber with no null check.
	 */
	private ParametroContasReceber contasReceber;
	/**
	 * Reloads the Estado of filial and customer cities; reached only through getEstadoBO, which
	 * fails fast when this is unset.
	 */
	private EstadoBO<Estado> estadoBO;
	/**
	 * Finds the order that generated a receivable document; reached only through getPedidoBO,
	 * which fails fast when this is unset.
	 */
	private PedidoBO<Pedido> pedidoBO;
	

	/**
	 * Returns the given report unchanged, with no lookup.
	 */
	@Override
	public Pojo busca(Pojo pojo) {
		return pojo;
	}

	@Override
	public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
		Collection<Duplicata> duplicatas = criaColecaoDuplicata(filtro);
		Collection<Object[]> saida = new ArrayList<Object[]>();
		for (Duplicata d : duplicatas) {
			Object[] obj = new Object[1];
			obj[0] = d;
			saida.add(obj);
		}
		return saida;
	}
	
	/**
	 * 
	 * Agrupa os documentos selecionados com base em seus codigos da parte 1 
	 * do documento
	 */
	private Map<String, List<Documento>> retornaAgrupamentoDocumentos(Collection<Documento> documentos){
		// The key is the text before the first "-" of the document code: codes "123-1", "123-2"
		// and "45-1" give key "123" with two documents and key "45" with one. A code with no "-"
		// becomes its own key.
		Map<String, List<Documento>> retorno = new HashMap<String, List<Documento>>();
		
		for(Documento doc: documentos){
			String prefixoDoc = doc.getCodigoDocumento().split("-")[0];
			
			if(!retorno.containsKey(prefixoDoc)){
				List<Documento> docsAgrupados = new ArrayList<Documento>();
				docsAgrupados.add(doc);
				
				retorno.put(prefixoDoc, docsAgrupados);
			}else{
				retorno.get(prefixoDoc).add(doc);
			}
		}
		
		return retorno;
	}

	@Override
	public Collection<Duplicata> criaColecaoDuplicata(Filtro filtro) {
		Collection<Duplicata> duplicatas = new ArrayList<Duplicata>();
		Collection<Pedido> pedidos = filtro.getPedidos();
		Collection<Documento> documentos = filtro.getDocumentos();
		
		//Agrupa os documentos selecionados por pedido
		Map<Pedido, List<Documento>> pedidoDocsSelecionados = agrupaDocumentosPedido(pedidos, documentos);

		// A single-duplicata mode makes one Duplicata per order, and one per code-prefix group of
		// loose documents; a prefix with only one document still gets an ordinary per-document
		// Duplicata.
		if (NullUtil.booleanNotNull(filtro.getDuplicataUnicaPedidosParcelados())) {
			if (!NullUtil.isEmpty(pedidos)) {
				for (Pedido p : pedidos) {
					duplicatas.add(criaDuplicataUnicaPedido(p, pedidoDocsSelecionados.get(p) != null ? pedidoDocsSelecionados.get(p) : new ArrayList<Documento>(getDocumentosPedido(p))));
				}
			}
			
			if(!NullUtil.isEmpty(documentos)){
				Map<String, List<Documento>> agrupamentoDocs = retornaAgrupamentoDocumentos(documentos);
				
				for(Entry<String, List<Documento>> entry : agrupamentoDocs.entrySet()){
					if(entry.getValue().size() > 1)
						duplicatas.add(criaDuplicataUnicaDocumento(entry));
					else
						duplicatas.add(criaDuplicataDocumento(CollectionUtil.primeiro(entry.getValue())));
				}
			}
		
		} else {
			// Per-document mode gives one Duplicata for each selected document of each order, then
			// one for each remaining loose document, whose order is looked up again by the DAO.
			if (!NullUtil.isEmpty(pedidos)) {
				for (Pedido p : pedidos) {
					duplicatas.addAll(criaDuplicataPedido(p, pedidoDocsSelecionados.get(p) != null ? pedidoDocsSelecionados.get(p) : new ArrayList<Documento>(getDocumentosPedido(p))));
				}
			}
			
			if (!NullUtil.isEmpty(documentos)) {
				for (Documento d : documentos) {
					duplicatas.add(criaDuplicataDocumento(d));
				}
			}
		}

		Collection<Duplicata> duplicatasAux = new ArrayList<Duplicata>();

		// Numero de Vias
		Integer nVias = 1;
		// A null or zero via count falls back to one copy.
		if (filtro.getNumeroVias() != null && filtro.getNumeroVias() != 0) {
			nVias = filtro.getNumeroVias();
		}

		// Na segunda fase faco a carga dos dados de endereco (Pessoas, Filiais,
		// Estado etc)
		for (Duplicata d : duplicatas) {
			
			// Person and filial are replaced by their deproxied instances before the address graph
			// below is read and the objects are copied.
			if (PersistentUtil.isProxy(d.getPessoa())) {
				d.setPessoa(deproxy(d.getPessoa(), Pessoa.class));
			}
			
			if (PersistentUtil.isProxy(d.getFilial())) {
				d.setFilial(deproxy(d.getFilial(), Filial.class));
			}
			
			if (d.getPessoa() != null && d.getPessoa().getEndereco() != null && d.getPessoa().getEndereco().getCidade() != null) {
				// The name that is read here is discarded; the call only touches the city before
				// its Estado is replaced by the one EstadoBO.recarrega returns.
				d.getPessoa().getEndereco().getCidade().getNome();
				d.getPessoa().getEndereco().getCidade().setEstado(getEstadoBO().recarrega(d.getPessoa().getEndereco().getCidade().getEstado()));
			}
			
			if (d.getFilial() != null && d.getFilial().getEndereco() != null && d.getFilial().getEndereco().getCidade() != null) {
				d.getFilial().getEndereco().getCidade().getNome();
				d.getFilial().getEndereco().getCidade().setEstado(getEstadoBO().recarrega(d.getFilial().getEndereco().getCidade().getEstado()));
			}
			
			if (d.getVendedor() != null) {
				d.getVendedor().getNome();
			}

			// Repetindo o numero de Vias
			for (int i = 0; i < nVias; i++) {
				Duplicata duplicata = ClassUtil.copiaObjeto(d);
				duplicata.setNumeroDaVia(i + 1);
				
				duplicatasAux.add(duplicata);
			}
		}

		return duplicatasAux;
	}

	/**
	 * Um relatorio por documento
	 */
	public Collection<Duplicata> criaDuplicataPedido(Pedido pedido, List<Documento> docsSelecionado) {
		// The list holds the documents of this order that were selected, in selection order, or
		// all of the order's documents when none of them was selected.
		Collection<Documento> documentos = docsSelecionado;
		Collection<Duplicata> duplicatas = new ArrayList<Duplicata>();
		for (Documento d : documentos) {
			duplicatas.add(criaDuplicataDocumento(pedido, d));
		}
		return duplicatas;
	}

	public Duplicata criaDuplicataDocumento(Documento documento) {
		// The order may be null, and then criaDuplicataDocumento(Pedido, Documento) takes the
		// fatura number and total from the document itself.
		Pedido pedido = ((EmissaoDuplicataDAO) getDao()).buscaPedidoDocumento(documento);
		return criaDuplicataDocumento(pedido, documento);
	}

	public Duplicata criaDuplicataDocumento(Pedido pedido, Documento documento) {
		Duplicata duplicata = new Duplicata();
		duplicata.setDocumento(documento);
		duplicata.setPedido(pedido);
		// The value is what is still open on the document, not its face value; the amount in words
		// below is built from the same figure.
		duplicata.setValorDocumento(calcularValorDocumento(documento));
		duplicata.setNumeroExtenso(new NumeroExtenso(new BigDecimal(duplicata.getValorDocumento().doubleValue())));
		if (pedido != null) {
			duplicata.setNumeroOrdemFatura(pedido.getCodigoPedido() + "");
			// With an order, the total is the sum of its receivable payment forms, which can
			// differ from this document's own value.
			duplicata.setValorTotal(getValorTotalPedido(pedido));
			duplicata.setVendedor(pedido.getVendedor());
		} else {
			duplicata.setValorTotal(calcularValorDocumento(documento));
			duplicata.setNumeroOrdemFatura(documento.getCodigoDocumento());
		}
		duplicata.setDataEmissao(documento.getDataEmissao());
		duplicata.setDataVencimento(documento.getDataVencimento());

		if (documento.getFilial() != null 
				&& documento.getFilial().getEndereco() != null
				&& documento.getFilial().getEndereco().getCidade() != null
				&& documento.getFilial().getEndereco().getCidade().getEstado() != null) {
			// The filial's Estado is fetched through EstadoBO and written back into the document's
			// city, so the Duplicata shares that loaded instance.
			Estado estado = getEstadoBO().busca(documento.getFilial().getEndereco().getCidade().getEstado());
			documento.getFilial().getEndereco().getCidade().setEstado(estado);
		}
		duplicata.setFilial(documento.getFilial());
		// The TipoPessoa is deproxied before the instanceof tests below, which choose between the
		// CNPJ of a Juridica and the CPF of a Fisica; any other type leaves the filial number
		// unset.
		duplicata.getFilial().setTipoPessoa(getDao().deproxy(duplicata.getFilial().getTipoPessoa(), TipoPessoa.class));
		TipoPessoa tipoPessoa = documento.getFilial().getTipoPessoa();
		if (tipoPessoa instanceof Juridica) {
			String filialCnpj = ((Juridica) tipoPessoa).getCnpj();
			duplicata.setFilialCnpj(addMascaraCnpj(filialCnpj));
		} else if (tipoPessoa instanceof Fisica) {
			String filialCpf = ((Fisica) tipoPessoa).getCpf();
			duplicata.setFilialCnpj(addMascaraCpf(filialCpf));
		}
		
		if (documento.getPessoa() != null 
				&& documento.getPessoa().getEndereco() != null
				&& documento.getPessoa().getEndereco().getCidade() != null
				&& documento.getPessoa().getEndereco().getCidade().getEstado() != null) {
			Estado estado = getEstadoBO().busca(documento.getPessoa().getEndereco().getCidade().getEstado());
			documento.getPessoa().getEndereco().getCidade().setEstado(estado);
		}
		duplicata.setPessoa(documento.getPessoa());

		// A customer without a person type stops the whole report with a ValidationException that
		// names the customer.
		if (duplicata.getPessoa().getTipoPessoa() == null) {
			throw new ValidationException(duplicata.getPessoa().getNome()
					+ " não está definido como pessoa física ou jurídica."
					+ "\nCorrija o cadastro e tente novamente.");
		}
		
		// Any type that is not Fisica is handled as Juridica and cast to it; an individual gets
		// the CPF label and "ISENTO" as state registration.
		if (isPessoaFisica(duplicata.getPessoa().getTipoPessoa())) {
			duplicata.setClienteLabelCnpjCpf("Insc. CPF Nº:");
			String cpf = ((Fisica) duplicata.getPessoa().getTipoPessoa()).getCpf();
			duplicata.setClienteCnpjCpf(addMascaraCpf(cpf));
			duplicata.setClienteInscEstadual("ISENTO");
		} else {
			
			duplicata.setClienteLabelCnpjCpf("Insc. CNPJ Nº:");
			String cnpj = ((Juridica) duplicata.getPessoa().getTipoPessoa()).getCnpj();
			duplicata.setClienteCnpjCpf(addMascaraCnpj(cnpj));
			duplicata.setClienteInscEstadual(((Juridica) duplicata.getPessoa().getTipoPessoa()).getInscricaoEstadual());
		}

		Double multaPercentual = getContasReceber().getTaxaMulta(documento.getFilial());
		duplicata.setMultaPercentual(multaPercentual);

		Double jurosPercentual = getContasReceber().getTaxaJuros(documento.getFilial());
		duplicata.setJurosPercentual(jurosPercentual);

		// tipo de juros configurado para a filial
		TipoJuros tipoJuros = getContasReceber().getTipoJuros(documento.getFilial());
		// Interest and fine are both computed on the open value, with 1 as the last argument,
		// using the rates and interest type of the document's filial.
		duplicata.setJurosValor(CalculaJurosUtil.calcular(duplicata.getValorDocumento(), jurosPercentual, tipoJuros, 1));
		duplicata.setMultaValor(CalculaMultaUtil.calcula(duplicata.getValorDocumento(), multaPercentual, 1));
		duplicata.setNumeroDaVia(1);

		return duplicata;
	}

	private double calcularValorDocumento(Documento documento) {
		// Open value is net value minus returned and paid amounts: net 1000, returned 100 and paid
		// 300 give 600.
		return (documento.getValorLiquidoDocumento() - (documento.getValorDevolvido() + documento.getValorPago()));
	}
	
	/**
	 * Um relatorio unico com total do pedido
	 */
	public Duplicata criaDuplicataUnicaPedido(Pedido pedido, List<Documento> docsSelecionado) {
		Duplicata duplicata = new Duplicata();
		// All documents reachable from the order's receivable payments are collected into a new
		// list, so removing items from it leaves the order's own collections untouched.
		Collection<Documento> documentos = getDocumentosPedido(pedido);
		
		//Remove do array de docs os docs que nao foram selecionados
		List<Documento> docsNaoSelecionados = new ArrayList<Documento>();
		for(Documento doc: documentos){
			if(!docsSelecionado.contains(doc)){
				docsNaoSelecionados.add(doc);
			}
		}
		
		// After this only the selected documents of the order remain; membership is decided by
		// Documento equality.
		documentos.removeAll(docsNaoSelecionados);
		
		/*
		 * Obtem a listagem de documentos ordenados por data de vencimento asc
		 * Aqui deve-se garantir que o ultimo documento seja o de maior data de vencimento
		 */
		Collection<Documento> documentosOrdenadosPorDataVencimento = 
				ordenaDocumentosPorDataVencimento(documentos);
		
		// Every selected document adds one line of due date and open value, in due-date order.
		duplicata.setDatasValoresDuplicataUnica((getDatasValores(documentosOrdenadosPorDataVencimento)));
		// The cast holds because the sort returns an ArrayList; the last element is the latest
		// due, and it supplies the emission and due dates set below.
		duplicata.setDocumento(((ArrayList<Documento>) documentosOrdenadosPorDataVencimento).get(documentosOrdenadosPorDataVencimento.size() - 1));
		duplicata.setNumeroOrdemFatura(pedido.getCodigoPedido() + "");
		// Both total and document value are the order's receivable total, not the sum of the
		// selected documents.
		duplicata.setValorTotal(getValorTotalPedido(pedido));
		duplicata.setValorDocumento(getValorTotalPedido(pedido));
		duplicata.setNumeroExtenso(new NumeroExtenso(new BigDecimal(duplicata.getValorDocumento().doubleValue())));
		duplicata.setVendedor(pedido.getVendedor());
		duplicata.setDataEmissao(duplicata.getDocumento().getDataEmissao());
		duplicata.setDataVencimento(duplicata.getDocumento().getDataVencimento());
		duplicata.setFilial(pedido.getFilial());
		// The filial's TipoPessoa is deproxied as Juridica, and the next line casts it to
		// Juridica, so this path needs a company filial.
		duplicata.getFilial().setTipoPessoa((TipoPessoa) getDao().deproxy(duplicata.getFilial().getTipoPessoa(), Juridica.class));
		String filialCnpj = ((Juridica) pedido.getFilial().getTipoPessoa()).getCnpj();
		duplicata.setFilialCnpj(addMascaraCnpj(filialCnpj));
		duplicata.setPessoa(pedido.getPessoa());
		duplicata.setPedido(pedido);

		if (isPessoaFisica(duplicata.getPessoa().getTipoPessoa())) {
			duplicata.setClienteLabelCnpjCpf("Insc. CPF Nº:");
			String cpf = ((Fisica) duplicata.getPessoa().getTipoPessoa()).getCpf();
			duplicata.setClienteCnpjCpf(addMascaraCpf(cpf));
			duplicata.setClienteInscEstadual("ISENTO");
		} else {
			duplicata.setClienteLabelCnpjCpf("Insc. CNPJ:");
			String cnpj = ((Juridica) duplicata.getPessoa().getTipoPessoa()).getCnpj();
			duplicata.setClienteCnpjCpf(addMascaraCnpj(cnpj));
			duplicata.setClienteInscEstadual(((Juridica) duplicata.getPessoa().getTipoPessoa()).getInscricaoEstadual());
		}

		// Rates are read for the filial of the first remaining document, in collection order, not
		// sorted order.
		Documento doc = CollectionUtil.primeiro(documentos);
		
		Double multaPercentual = getContasReceber().getTaxaMulta(doc.getFilial());
		duplicata.setMultaPercentual(multaPercentual);

		Double jurosPercentual = getContasReceber().getTaxaJuros(doc.getFilial());
		duplicata.setJurosPercentual(jurosPercentual);

		// tipo de juros configurado para a filial
		TipoJuros tipoJuros = getContasReceber().getTipoJuros(doc.getFilial());
		// Interest and fine here use that first document's net value, not the open value and not
		// the order total.
		duplicata.setJurosValor(CalculaJurosUtil.calcular(doc.getValorLiquidoDocumento(), jurosPercentual, tipoJuros, 1));
		duplicata.setMultaValor(CalculaMultaUtil.calcula(doc.getValorLiquidoDocumento(), multaPercentual, 1));

		duplicata.setNumeroDaVia(1);

		return duplicata;
	}
	
	/**
	 * Builds one Duplicata for a group of loose documents that share a code prefix, as made by
	 * retornaAgrupamentoDocumentos.
	 */
	public Duplicata criaDuplicataUnicaDocumento(Entry<String, List<Documento>> entry) {
		Duplicata duplicata = new Duplicata();
		Collection<Documento> documentos = entry.getValue();
		Double valorTotalDocumento = 0.0;
		
		for(Documento docto: documentos){
			// The total adds net values, while the date and value lines below list open values, so
			// the two can differ when there are payments or returns.
			valorTotalDocumento += docto.getValorLiquidoDocumento();
		}
		
		/*
		 * Obtem a listagem de documentos ordenados por data de vencimento asc
		 * Aqui deve-se garantir que o ultimo documento seja o de maior data de vencimento
		 */
		Collection<Documento> documentosOrdenadosPorDataVencimento = 
				ordenaDocumentosPorDataVencimento(documentos);
		
		// The first document in group order supplies fatura number, filial and customer.
		Documento doc = CollectionUtil.primeiro(documentos);
		
		duplicata.setDatasValoresDuplicataUnica(
				(getDatasValores(documentosOrdenadosPorDataVencimento)));
		// The latest-due document is set first so that emission and due dates come from it; it is
		// replaced by doc further down.
		duplicata.setDocumento(((ArrayList<Documento>) documentosOrdenadosPorDataVencimento)
				.get(documentosOrdenadosPorDataVencimento.size() - 1));
		duplicata.setNumeroOrdemFatura(doc.getCodigoDocumento().split("-")[0] + "");
		duplicata.setValorTotal(valorTotalDocumento);
		duplicata.setValorDocumento(valorTotalDocumento);
		duplicata.setNumeroExtenso(new NumeroExtenso(new BigDecimal(
				duplicata.getValorDocumento().doubleValue())));
		// No seller is set, since the group has no order.
		duplicata.setVendedor(null);
		duplicata.setDataEmissao(duplicata.getDocumento().getDataEmissao());
		duplicata.setDataVencimento(duplicata.getDocumento().getDataVencimento());
		duplicata.setFilial(doc.getFilial());
		duplicata.getFilial().setTipoPessoa((TipoPessoa) getDao().deproxy(
				duplicata.getFilial().getTipoPessoa(), Juridica.class));
		
		String filialCnpj = ((Juridica) doc.getFilial().getTipoPessoa()).getCnpj();
		duplicata.setFilialCnpj(addMascaraCnpj(filialCnpj));
		
		duplicata.setPessoa(doc.getPessoa());
		// This overrides the latest-due document set above, leaving the first document of the
		// group as the one the Duplicata refers to.
		duplicata.setDocumento(doc);

		if (isPessoaFisica(duplicata.getPessoa().getTipoPessoa())) {
			duplicata.setClienteLabelCnpjCpf("Insc. CPF:");
			String cpf = ((Fisica) duplicata.getPessoa().getTipoPessoa()).getCpf();
			duplicata.setClienteCnpjCpf(addMascaraCpf(cpf));
			duplicata.setClienteInscEstadual("ISENTO");
		} else {
			duplicata.setClienteLabelCnpjCpf("Insc. CNPJ:");
			String cnpj = ((Juridica) duplicata.getPessoa().getTipoPessoa()).getCnpj();
			duplicata.setClienteCnpjCpf(addMascaraCnpj(cnpj));
			duplicata.setClienteInscEstadual(((Juridica) duplicata.
					getPessoa().getTipoPessoa()).getInscricaoEstadual());
		}

		duplicata.setNumeroDaVia(1);

		return duplicata;
	}
	
	/**
	 * Agrupa os documentos selecionados com base nos pedidos referentes a eles
	 */
	private Map<Pedido, List<Documento>> agrupaDocumentosPedido(Collection<Pedido> pedidos, 
			Collection<Documento> documentos){
		// Keys are the orders that generated selected receivable documents; each value holds the
		// selected documents of that order, in selection order.
		Map<Pedido, List<Documento>> retorno = new HashMap<>();
		
		//Coleção de docto que serão removidos dos docs generico para nao terem docto duplicado em suas impressoes
		List<Documento> docsToRemove = new ArrayList<>();
		
		/*
		 * Busca os docs que possuem pedidos e agrupa eles aos pedidos selecionados
		 */
		for(Documento doc : documentos){
			// Only DocumentoReceber is checked; other documents always stay in the loose
			// collection.
			if(doc instanceof DocumentoReceber){
				Pedido pedido = (Pedido) ((PedidoBO)getPedidoBO()).pedidoQueGerouReceber((DocumentoReceber) doc);
				
				if(pedido != null){
					// An order found this way is added to the caller's pedidos collection when it
					// is missing; in both branches the document leaves the loose list, so it is
					// printed only under its order.
					if(!pedidos.contains(pedido)){
						pedidos.add(pedido);
			
						docsToRemove.add(doc);
					}else{
						docsToRemove.add(doc);
					}
					
					if(!retorno.containsKey(pedido)){
						List<Documento> documentosSelecionados = new ArrayList<Documento>();
						
						documentosSelecionados.add(doc);
						
						retorno.put(pedido, documentosSelecionados);
					}else{
						retorno.get(pedido).add(doc);
					}
				}
			}
		}
		
		if(!docsToRemove.isEmpty()){
			// Removal is done after the loop, because changing the collection while iterating over
			// it would break the iteration.
			documentos.removeAll(docsToRemove);
		}
		
		return retorno;
	}
	
	/**
	 * Metodo que ordena os documentos por data de vencimento do menor para o maior
	 */
	private Collection<Documento> ordenaDocumentosPorDataVencimento(Collection<Documento> documentos){
		// The input is copied into a new list before sorting, so the caller's collection keeps its
		// order; Collections.sort is stable, so documents with equal dates keep their relative
		// order.
		List<Documento> documentosList = new ArrayList<Documento>(documentos);
		Collections.sort(documentosList, new Comparator<Documento>() {

			@Override
			public int compare(Documento doc1, Documento doc2) {
				Date data1 = doc1.getDataVencimento();
				Date data2 = doc2.getDataVencimento();
				// Ascending order: an earlier due date comes first, which leaves the latest due
				// date last.
				if (data1.compareTo(data2) < 0) {
			          return -1;
			     } else if (data1.compareTo(data2) == 0) {
			          return 0;
			     } else {
			          return 1;
			     }
			}
		 });
		
		return documentosList;
	}
	
	/**
	 * Metodo resposavel por aglutinar as datas e valores em uma listagem de string
	 */
	private String getDatasValores(Collection<Documento> documentos){
		StringBuilder saida = new StringBuilder();
		Collection<Object[]> datasValores = new ArrayList<Object[]>();
		// The pattern keeps at least one integer digit and exactly two decimals, so 1234.5 prints
		// as 1234.50 with the default locale's decimal separator.
		DecimalFormat format = new DecimalFormat("##0.00");
		
		for(Documento d : documentos){
			Object dataValor[] = new Object[2];
			
			dataValor[0] = d.getDataVencimento();
			dataValor[1] = calcularValorDocumento(d);
			
			datasValores.add(dataValor);
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); 
		for (Object[] obj : datasValores) {
			Date data = (Date) obj[0];
			Double valor = (Double) obj[1];
			
			// Each document gives one line: the due date as dd/MM/yyyy, then " - R$ " and the
			// value, then a newline, including after the last line.
			saida.append(dateFormat.format(data))
				.append(" - R$ ")
				.append(format.format(valor))
				.append("\n");
		}
		
		return saida.toString();
	}

	private String addMascaraCpf(String cpf) {
		return StringUtil.formataCpf(cpf);
	}

	private String addMascaraCnpj(String cnpj) {
		return StringUtil.formataCnpj(cnpj);
	}

	private Boolean isPessoaFisica(TipoPessoa tipoPessoa) {
		// Any non-Fisica type, including null, gives false.
		return tipoPessoa instanceof Fisica ? true : false;
	}

	private Double getValorTotalPedido(Pedido pedido) {
		Double total = 0.0;
		// An order with no closing, or with no payment forms, totals 0.0.
		if (pedido.getEncerramento() == null) {
			return 0.0;
		}
		if (pedido.getEncerramento().getFormasPagamento() == null) {
			return 0.0;
		}
		Collection<FormaPagamentoPedido> formas = pedido.getEncerramento().getFormasPagamento();

		for (FormaPagamentoPedido f : formas) {
			// Only receivable payment forms count: forms of 500 receivable and 200 of another kind
			// give 500.0.
			if (f instanceof PagamentoPedidoReceber) {
				total += f.getValor();
			}
		}

		return total;
	}

	private Collection<Documento> getDocumentosPedido(Pedido pedido) {
		Collection<FormaPagamentoPedido> formas = pedido.getEncerramento().getFormasPagamento();
		Collection<Documento> documentos = new ArrayList<Documento>();

		for (FormaPagamentoPedido f : formas) {
			if (f instanceof PagamentoPedidoReceber) {
				// Every origin document reference of each receivable payment adds all of its
				// documents, so a document reached twice is listed twice.
				Collection<NumDocOrig> numDocOrig = ((PagamentoPedidoReceber) f).getPagamento().getDocumentosOrigem();
				for (NumDocOrig n : numDocOrig) {
					documentos.addAll(n.getDocumentos());
				}
			}
		}

		return documentos;
	}

	public ParametroContasReceber getContasReceber() {
		return contasReceber;
	}

	public void setContasReceber(ParametroContasReceber contasReceber) {
		this.contasReceber = contasReceber;
	}

	public EstadoBO<Estado> getEstadoBO() {
		// Fails with a ConfigurationException instead of returning null when no EstadoBO was
		// injected.
		if (this.estadoBO == null) {
			throw new ConfigurationException("O Bo de Estado nao informado.");
		}
		return this.estadoBO;
	}

	public void setEstadoBO(EstadoBO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		// Fails with a ConfigurationException when no PedidoBO was injected;
		// agrupaDocumentosPedido calls this for every receivable document.
		if (this.pedidoBO == null) 
			throw new ConfigurationException("O Bo de Doctopedidodevolucao nao informado.");
		
		return this.pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

}
