/*
 * Business rules for financial convênios, handled as a kind of intermediary by
 * IntermediadorFinanceiroBOImpl. Every path that creates, clears or validates a record forces
 * tipoIntermediador to CONVENIO. valida merges its own day-range checks with the parent's
 * validation messages so that they are all reported together.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.dao.ConvenioFinanceiroDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoIntermediador;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ConvenioFinanceiroBOImpl<Pojo extends ConvenioFinanceiro> extends IntermediadorFinanceiroBOImpl<Pojo, Long>
			implements ConvenioFinanceiroBO<Pojo>{

	@Override
	public boolean exclui(Pojo pojo) {
		return super.exclui(pojo);
	}

	@Override
	public void inclui(Pojo pojo) {
		// The type is set before super.inclui so the parent stores the record as a convênio.
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		super.inclui(pojo);
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		// The days are zeroed before super.limpa, and the type is set again on the instance the
		// parent returns.
		pojo.setDiaFechamento(0);
		pojo.setDiaVencimento(0);
		pojo = super.limpa(pojo);
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		
		pojo.setTipoIntermediador(TipoIntermediador.CONVENIO);
		
		// Null days count as 0, so a blank day or any value outside 1..31 fails; for example, 0
		// and 32 fail while 31 passes.
		if ((NullUtil.integerNotNull(pojo.getDiaFechamento()) < 1 || (NullUtil.integerNotNull(pojo.getDiaFechamento())) > 31)) {
			msg.adicionarErro("O dia de fechamento deve estar entre 1 e 31.");
		}
		
		if ((NullUtil.integerNotNull(pojo.getDiaVencimento()) < 1 || (NullUtil.integerNotNull(pojo.getDiaVencimento())) > 31)) {
			msg.adicionarErro("O dia de vencimento deve estar entre 1 e 31.");
		}
		
		// Parent errors that arrive as a ValidationException are added to this list instead of
		// escaping, so one trataMensagens call reports both sets. The method returns true whenever
		// no exception ends the call.
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		
		ValidationUtil.trataMensagens(msg);
		
		return true;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<ChaveValor> listaChaveValor() {
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		// Builds code/name pairs only for active convênios from a full buscaTodos scan; when there
		// are no records, the collection is empty.
		List<ConvenioFinanceiro> listaConvenio = (List<ConvenioFinanceiro>) buscaTodos();
		
		if(listaConvenio != null && listaConvenio.size() > 0){
			for(ConvenioFinanceiro conv: listaConvenio){
				if(conv.getAtivo()){
					ChaveValor<Object, Object> cv = new ChaveValorImpl(conv.getCodigo(), conv.getNome());
					lista.add(cv);
				}
			}
			return lista;
		}else{
			return lista;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date version) {
		// ECF synchronization queries reach the DAO through a raw-type cast of getDao().
		return ((ConvenioFinanceiroDAO) getDao()).getConveniosParaSincronizacaoECF(version);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Integer quantidadeASincronizarECF(Date version) {
		return ((ConvenioFinanceiroDAO) getDao()).quantidadeASincronizarECF(version);
	}
	
}
