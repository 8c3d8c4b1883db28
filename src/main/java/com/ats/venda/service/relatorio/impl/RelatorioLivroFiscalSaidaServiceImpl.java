/*
 * Produces the rows and per-CFOP totals of an exit-book report from outgoing invoices, as the
 * entry book does from incoming ones. listaDadosSaida checks the filter period and reads the item
 * lines of the branch's authorised (or manual) invoices of the period through the injected
 * DocumentoSaidaBO, keeping only lines whose CFOP was selected in the filter. The lines of one
 * invoice are merged into one row per CFOP and ICMS rate, in a per-invoice TreeMap; the ICMS of
 * each line goes to the taxed, exempt or other column by its CST. A cancelled invoice keeps its
 * rows with zero values and the observation "Cancelada". montaDataSource wraps the rows in a
 * JasperReports bean data source, together with the filter and the optional totals from
 * totalizaCfop.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalSaida;
import com.ats.venda.model.pojo.auxiliar.RelatorioLivroFiscalTotal;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.service.relatorio.RelatorioLivroFiscalSaidaService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Every row is created as RelatorioLivroFiscalSaida itself and cast to Pojo unchecked, so callers
 * receive instances of that class whatever Pojo is bound to.
 */
public class RelatorioLivroFiscalSaidaServiceImpl<Filter extends RelatorioLivroFiscalFilter, Pojo extends RelatorioLivroFiscalSaida> extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> implements RelatorioLivroFiscalSaidaService<Filter, Pojo> {

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	@SuppressWarnings({ "unchecked" })
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		return listaDadosSaida(filtro);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> listaDadosSaida(Filter filtro) {
		if (filtro.getPeriodo() != null && filtro.getPeriodo().getDataInicio() != null
				&& filtro.getPeriodo().getDataFinal() != null
				&& filtro.getPeriodo().getDataFinal().before(filtro.getPeriodo().getDataInicio())) {
			new ValidationDSL().erro("A data final deve ser superior a data inicial.").valida();
		}
		Set<String> filtroCfop = new HashSet<>();
		for (CFOP cfop : NullUtil.collectionNotNull(filtro.getCfops())) {
			filtroCfop.add(cfop.getCfop());
		}

		// Lines grouped by invoice, in the order the query returns them.
		Map<Long, List<DocumentoSaidaLivrosAux>> porNota = new LinkedHashMap<>();
		for (DocumentoSaidaLivrosAux linha : NullUtil.listNotNull(getDocumentoSaidaBO().buscaDocumentoSaidaLivros(filtro))) {
			if (filtroCfop.contains(linha.getItemCfop())) {
				List<DocumentoSaidaLivrosAux> linhas = porNota.get(linha.getNotaId());
				if (linhas == null) {
					linhas = new ArrayList<>();
					porNota.put(linha.getNotaId(), linhas);
				}
				linhas.add(linha);
			}
		}

		List<RelatorioLivroFiscalSaida> retorno = new ArrayList<RelatorioLivroFiscalSaida>();
		for (List<DocumentoSaidaLivrosAux> linhas : porNota.values()) {
			retorno.addAll(processaNota(linhas));
		}
		return (Collection<Pojo>) retorno;
	}

	/**
	 * One row per CFOP and ICMS rate of the invoice; the key "5102-18.0" keeps the rows in CFOP
	 * order.
	 */
	private List<RelatorioLivroFiscalSaida> processaNota(List<DocumentoSaidaLivrosAux> linhas) {
		TreeMap<String, RelatorioLivroFiscalSaida> map = new TreeMap<>();
		for (DocumentoSaidaLivrosAux linha : linhas) {
			BigDecimal aliquota = NullUtil.bigDecimalNotNull(linha.getItemIcmAliquota());
			String chave = linha.getItemCfop() + "-" + aliquota.doubleValue();
			RelatorioLivroFiscalSaida rel = map.get(chave);
			if (rel == null) {
				rel = novaLinha(linha, aliquota);
				map.put(chave, rel);
			}
			if (NullUtil.booleanNotNull(linha.getNotaCancelada())) {
				continue;
			}
			BigDecimal valorContabil = NullUtil.bigDecimalNotNull(linha.getItemTotalItem()).subtract(NullUtil.bigDecimalNotNull(linha.getItemValorForaNfRateado()));
			rel.setValorContabil(rel.getValorContabil().add(valorContabil));
			rel.setBaseCalculo(rel.getBaseCalculo().add(NullUtil.bigDecimalNotNull(linha.getItemIcmBaseValor())));
			rel.setValorIcm(rel.getValorIcm().add(NullUtil.bigDecimalNotNull(linha.getItemIcmValor())));
			// What is not in the ICMS base goes to the exempt or other column that the CST names;
			// without a marker, the item's own exempt and other amounts are used.
			BigDecimal foraBase = valorContabil.subtract(NullUtil.bigDecimalNotNull(linha.getItemIcmBaseValor()));
			if (linha.getItemIsentoOutrasICMS() == IsentoOutras.ISENTO) {
				rel.setValorIcmIsentas(rel.getValorIcmIsentas().add(foraBase));
			} else if (linha.getItemIsentoOutrasICMS() == IsentoOutras.OUTRAS) {
				rel.setValorIcmOutras(rel.getValorIcmOutras().add(foraBase));
			} else {
				rel.setValorIcmIsentas(rel.getValorIcmIsentas().add(NullUtil.bigDecimalNotNull(linha.getItemValorIsento())));
				rel.setValorIcmOutras(rel.getValorIcmOutras().add(NullUtil.bigDecimalNotNull(linha.getItemValorOutras())));
			}
		}
		return new ArrayList<RelatorioLivroFiscalSaida>(map.values());
	}

	private RelatorioLivroFiscalSaida novaLinha(DocumentoSaidaLivrosAux linha, BigDecimal aliquota) {
		RelatorioLivroFiscalSaida rel = new RelatorioLivroFiscalSaida();
		rel.setDataDocumento(linha.getNotaDataSaida());
		rel.setEspecie("NF");
		rel.setSerie(linha.getNotaSerie());
		rel.setNumero(linha.getNotaNumero());
		rel.setUfDestino(linha.getPessoaUf());
		rel.setFiscal(linha.getItemCfop());
		rel.setAliquotaIcm(aliquota);
		rel.setValorContabil(BigDecimalUtil.ZERO);
		rel.setBaseCalculo(BigDecimalUtil.ZERO);
		rel.setValorIcm(BigDecimalUtil.ZERO);
		rel.setValorIcmIsentas(BigDecimalUtil.ZERO);
		rel.setValorIcmOutras(BigDecimalUtil.ZERO);
		if (NullUtil.booleanNotNull(linha.getNotaCancelada())) {
			rel.setObservacao("Cancelada");
		}
		return rel;
	}

	@Override
	public Collection<RelatorioLivroFiscalTotal> totalizaCfop(Collection<Pojo> lista, boolean totalizarCfops) {
		Map<String, RelatorioLivroFiscalTotal> totais = new TreeMap<>();
		if (totalizarCfops) {
			for (Pojo pojo : NullUtil.collectionNotNull(lista)) {
				if (!totais.containsKey(pojo.getFiscal())) {
					totais.put(pojo.getFiscal(), new RelatorioLivroFiscalTotal());
					totais.get(pojo.getFiscal()).setCfop(pojo.getFiscal());
				}
				totais.get(pojo.getFiscal()).addValorContabil(pojo.getValorContabil());
				totais.get(pojo.getFiscal()).addBaseCalculo(pojo.getBaseCalculo());
				totais.get(pojo.getFiscal()).addImposto(pojo.getValorIcm());
				totais.get(pojo.getFiscal()).addIsentas(pojo.getValorIcmIsentas());
				totais.get(pojo.getFiscal()).addOutras(pojo.getValorIcmOutras());
			}
		}
		return totais.values();
	}

	/**
	 * Throws ValidationException when no rows remain, so a report is never built empty. The filter
	 * and the totals reach the report as the parameters "filtro" and "total".
	 */
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		Collection<Pojo> lista = listaDados(rel, filtro);
		if (NullUtil.length(lista) == 0) {
			throw new ValidationException("Não há registros para serem impressos.");
		}
		MapBuilder<String, Object> map = new MapBuilder<>();
		map.put("filtro", filtro).put("total", totalizaCfop(lista, filtro.isTotalizarCfops()));
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("DocumentoSaidaBO não foi configurado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

}
