/*
 * Implements CondicaoPagamentoBO on top of MockBO with fixed answers and no real work. Checks
 * return false, totals return 0, and lookups and lists return null. The ordering and sync-marking
 * calls do nothing, so callers must be ready for null results.
 */
package com.ats.financeiro.model.bo.mock;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.model.bo.mock.MockBO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CondicaoPagamentoMockBO<Pojo extends CondicaoPagamento> extends MockBO<Pojo> implements CondicaoPagamentoBO<Pojo> {
	
	@Override
	public boolean completaParcelas(Pojo pojo) {
		return false;
	}


	@Override
	public void ordenaParcelas(Pojo pojo) {
	}


	@Override
	public List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas) {
		// Returns null rather than an empty list, so iterating over the result throws
		// NullPointerException.
		return null;
	}


	@Override
	public double totalizaParcelas(Pojo pojo) {
		return 0;
	}


	@Override
	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date version) {
		return null;
	}


	@Override
	public Collection<CondicaoPagamento> getListaCondPagReceberAmbas() {
		return null;
	}


	@Override
	public List<Cliente> listaClientesLeasingCondicaoPagamento() {
		return null;
	}


	@Override
	public List<Pojo> buscaCondicaoPagamentoPeloIds(Long[] idsSincronizar){
		return null;
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids){
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version){
		// Returns a null Integer, so a caller that unboxes it into an int gets a
		// NullPointerException.
		return null;
	}

	
}
