/*
 * Data of the receipts of the sales cash desk (FechamentoCaixaRelatorioBeanImpl, SangriaSuprimentoRelatorioBeanImpl):
 * a closing (ReciboFechamentoCaixaFilter.fechamentoId) gives one row a kind of payment, with the value informed and
 * the value calculated; a withdrawal or supply (ReciboSangriaSuprimentoFilter.sangriaSuprimentoId), or every one of
 * an opening (aberturaId), one row a movement. The parameters are the desk's: operator, sub-register, opening and
 * the date of the closing or movement. Read in one read-only transaction and turned into plain values, so the
 * report is filled after the session is gone. The reports offered are the ones set in the bean definition.
 */
package com.ats.venda.service.caixa.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ReciboFechamentoCaixaFilter;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The filter is typed Object so that one service serves both receipt filter classes, chosen by
 * instanceof in montaDataSource.
 */
public class ReciboCaixaServiceImpl implements SimplesRelatorioService<Object> {

	private BO<FechamentoCaixa> fechamentoCaixaBO;

	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;

	private BO<AberturaCaixa> aberturaCaixaBO;

	private Collection<Relatorio> relatorios;

	/**
	 * The fetched entities and their associations are read inside this read-only transaction. The
	 * rows and parameters built from them are plain values.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Object filtro) {
		Map<String, Object> parametros = new HashMap<String, Object>();
		List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
		// instanceof is false for null, so a null filter reaches the final else and its
		// ValidationException.
		if (filtro instanceof ReciboFechamentoCaixaFilter) {
			Long id = ((ReciboFechamentoCaixaFilter) filtro).getFechamentoId();
			// A null id skips the lookup, and a missing closing gets the same message as a missing
			// id.
			FechamentoCaixa fechamento = id == null ? null : getFechamentoCaixaBO().buscaPeloId(id);
			if (fechamento == null) {
				throw new ValidationException("Informe o fechamento de caixa a imprimir.");
			}
			// cabecalho adds no keys when the closing has no opening, so the template then sees
			// those parameters as null.
			cabecalho(parametros, fechamento.getAberturaCaixa());
			parametros.put("data", fechamento.getDataFechamento());
			for (FormaPagamentoFechamentoCaixa forma : fechamento.getValores()) {
				// Each payment kind gives one row, labelled with its enum constant's name(), with
				// both the informed and the calculated value.
				linhas.add(linha(forma.getForma() == null ? null : forma.getForma().name(), forma.getValorInformado(), forma.getValorCalculado()));
			}
		} else if (filtro instanceof ReciboSangriaSuprimentoFilter) {
			ReciboSangriaSuprimentoFilter recibo = (ReciboSangriaSuprimentoFilter) filtro;
			List<SangriaSuprimentoCaixa> movimentos = new ArrayList<SangriaSuprimentoCaixa>();
			// A movement id wins over aberturaId. If that movement is not found the list stays
			// empty, and the ValidationException below is thrown.
			if (recibo.getSangriaSuprimentoId() != null) {
				SangriaSuprimentoCaixa movimento = getSangriaSuprimentoCaixaBO().buscaPeloId(recibo.getSangriaSuprimentoId());
				if (movimento != null) {
					movimentos.add(movimento);
				}
			} else if (recibo.getAberturaId() != null) {
				// Every movement that the BO lists for the opening is printed on one receipt.
				movimentos.addAll(getSangriaSuprimentoCaixaBO().lista(getAberturaCaixaBO().buscaPeloId(recibo.getAberturaId())));
			}
			if (movimentos.isEmpty()) {
				throw new ValidationException("Informe a sangria ou o suprimento de caixa a imprimir.");
			}
			// The header and date are taken from the first movement of the list, in the order
			// lista returned them.
			cabecalho(parametros, movimentos.get(0).getAberturaCaixa());
			parametros.put("data", movimentos.get(0).getDataHora());
			for (SangriaSuprimentoCaixa movimento : movimentos) {
				// The type's text is joined to the motive with " - ": a type printing as X with
				// motive "Troco" gives "X - Troco", and no motive gives just "X". Movements have
				// no calculated value.
				linhas.add(linha(movimento.getTipoMovimento() + (movimento.getMotivo() == null ? "" : " - " + movimento.getMotivo()), movimento.getValor(), null));
			}
		} else {
			// Any filter of another class, or a null one, ends here.
			throw new ValidationException("Informe o recibo de caixa a imprimir.");
		}
		return new DadosRelatorioSimples(new JRMapCollectionDataSource(new ArrayList<Map<String, ?>>(linhas)), parametros);
	}

	/**
	 * Writes the operator, sub-register and opening date only when there is an opening. Otherwise
	 * these keys are left out of the map.
	 */
	private static void cabecalho(Map<String, Object> parametros, AberturaCaixa abertura) {
		if (abertura != null) {
			parametros.put("operador", abertura.getUsuario() == null ? null : abertura.getUsuario().getNome());
			parametros.put("subCaixa", abertura.getSubCaixa() == null ? null : abertura.getSubCaixa().getDescricao());
			parametros.put("dataAbertura", abertura.getDataAbertura());
		}
	}

	private static Map<String, ?> linha(String descricao, Object valor, Object valorCalculado) {
		Map<String, Object> linha = new HashMap<String, Object>();
		linha.put("descricao", descricao);
		// Values go through toString into BigDecimal, so any Number type is accepted: a Double
		// 10.5 becomes 10.5. Text that is not a decimal number, such as "NaN", throws
		// NumberFormatException.
		linha.put("valor", valor == null ? null : new java.math.BigDecimal(valor.toString()));
		linha.put("valorCalculado", valorCalculado == null ? null : new java.math.BigDecimal(valorCalculado.toString()));
		return linha;
	}

	@Override
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		// nomeView is ignored. An empty list replaces a missing configuration; otherwise the
		// configured collection itself is returned.
		return relatorios == null ? new ArrayList<Relatorio>() : relatorios;
	}

	public BO<FechamentoCaixa> getFechamentoCaixaBO() {
		if (fechamentoCaixaBO == null) {
			throw new ConfigurationException("BO de fechamento de caixa não informado.");
		}
		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(BO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null) {
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		}
		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	/**
	 * Fails fast when unset. This BO is needed only on the path that reads an opening's movements
	 * by aberturaId.
	 */
	public BO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(BO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public Collection<Relatorio> getRelatorios() {
		return relatorios;
	}

	public void setRelatorios(Collection<Relatorio> relatorios) {
		this.relatorios = relatorios;
	}
}
