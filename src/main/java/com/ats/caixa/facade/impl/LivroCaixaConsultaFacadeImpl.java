/*
 * Facade of the cash book over a MovimentoCaixaBO. The movements of the filter come page by page
 * from the ordered listing; consultaLivroCaixa adds the balance of the filial and sub cash box
 * (all of the filial when none) before the period (their opening balances of the SaldoDiarioCaixaBO
 * up to its end, no movement coming before them, and the movements up to the period's eve; an opening
 * balance is its day's balance, which the movements of that day are added to, so they are taken out of
 * it), the totals of entries (credit movements) and
 * exits (debit movements) in the period, and the balance at its end.
 */
package com.ats.caixa.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.facade.LivroCaixaConsultaFacade;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Date;

public class LivroCaixaConsultaFacadeImpl<Pojo extends MovimentoCaixa, Filtro extends RelatorioLivroCaixaFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements LivroCaixaConsultaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -1436380624838662489L;

	private SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO;

	@Override
	public DadoLivroCaixa consultaLivroCaixa(Filtro filtro) {
		try {
			Periodo periodo = filtro.getPeriodo();
			Filial[] filiais = filtro.getFilial() == null ? null : new Filial[] { filtro.getFilial() };
			SubCaixa[] subCaixas = filtro.getSubCaixa() == null ? null : new SubCaixa[] { filtro.getSubCaixa() };

			DadoLivroCaixa dado = new DadoLivroCaixa();
			dado.setMovimentos(new ArrayList<MovimentoCaixa>(getMovimentoCaixaBO().buscaMovimentos(filtro.getFilial(), filtro.getSubCaixa(),
					periodo.getDataInicio(), periodo.getDataFinal())));
			Date diaAnterior = DateUtil.decrementaDia(periodo.getDataInicio(), 1);
			double saldoAnterior = getMovimentoCaixaBO().buscaSaldoCaixaDoDiaSubCaixa(diaAnterior, filiais, subCaixas);
			for (SaldoDiarioCaixa inicial : getSaldoDiarioCaixaBO().getSaldosIniciais()) {
				if ((filtro.getFilial() == null || filtro.getFilial().equals(inicial.getFilial()))
						&& (filtro.getSubCaixa() == null || filtro.getSubCaixa().equals(inicial.getSubCaixa()))
						&& (periodo.getDataFinal() == null || !inicial.getDataSaldo().after(periodo.getDataFinal()))) {
					saldoAnterior += NullUtil.doubleNotNull(inicial.getValorSaldo()) - getMovimentoCaixaBO().buscaSaldoCaixaDoDiaSubCaixa(inicial.getDataSaldo(),
							new Filial[] { inicial.getFilial() }, new SubCaixa[] { inicial.getSubCaixa() });
				}
			}
			double entrada = 0;
			double saida = 0;
			for (MovimentoCaixa movimento : dado.getMovimentos()) {
				if (ContaCaixa.DEBCRED_CREDITO.equals(movimento.getDebitoCredito())) {
					entrada += NullUtil.doubleNotNull(movimento.getValorMovimento());
				} else {
					saida += NullUtil.doubleNotNull(movimento.getValorMovimento());
				}
			}
			dado.setSaldoAnterior(saldoAnterior);
			dado.setTotalEntrada(entrada);
			dado.setTotalSaida(saida);
			dado.setSaldoAtual(saldoAnterior + entrada - saida);
			return dado;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo buscaPeloId(Pojo pojo) {
		if (pojo == null || pojo.getId() == null) {
			return null;
		}
		try {
			Pojo movimento = getBo().buscaPeloId(pojo.getId());
			if (movimento != null) {
				PersistentUtil.inicializa(movimento.getContaCaixa());
				PersistentUtil.inicializa(movimento.getSubCaixa());
				PersistentUtil.inicializa(movimento.getFilial());
				PersistentUtil.inicializa(movimento.getUsuario());
			}
			return movimento;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected MovimentoCaixaBO<Pojo> getMovimentoCaixaBO() {
		return (MovimentoCaixaBO<Pojo>) getBo();
	}

	public SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoDiarioCaixaBO() {
		if (saldoDiarioCaixaBO == null) {
			throw new ConfigurationException("O BO de saldos diários de caixa não foi configurado.");
		}
		return saldoDiarioCaixaBO;
	}

	public void setSaldoDiarioCaixaBO(SaldoDiarioCaixaBO<SaldoDiarioCaixa> saldoDiarioCaixaBO) {
		this.saldoDiarioCaixaBO = saldoDiarioCaixaBO;
	}
}
