/*
 * Business rules for payment conditions (CondicaoPagamento): defaults, validation, deletion guards
 * and handling of their installment lists (ParcelaCondicao). valida is the central path. It checks
 * the code and required fields, normalizes vencendoDia and carencia, and checks the leasing
 * client. It then calls confereParcelas, which renumbers installments through ordenaParcelas and
 * checks their days and their percentage total through totalizaParcelas. The collected messages go
 * to ValidationUtil.trataMensagens before the generic super.valida runs, and most query and ECF
 * synchronization methods delegate to the CondicaoPagamentoDAO obtained by casting getDao().
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.dao.CondicaoPagamentoDAO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.financeiro.model.util.ParcelaCondicaoComparator;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * @see com.ats.financeiro.model.bo.CondicaoPagamentoBO
 */
public class CondicaoPagamentoBOImpl<Pojo extends CondicaoPagamento> extends GenericBO<Pojo, Long> implements CondicaoPagamentoBO<Pojo> {
	private static final long serialVersionUID = -2367649180251366105L;
	private static final Logger logger = Logger.getLogger(CondicaoPagamentoBOImpl.class);

	@SuppressWarnings("unchecked")
	@Override
	public boolean exclui(Pojo pojo) {
		CondicaoPagamentoDAO<Pojo> cond = (CondicaoPagamentoDAO<Pojo>) getDao();
		ListaMensagens msg = new ListaMensagens();
		
		// Both guards below read the instance returned by recarrega, not the caller's argument,
		// and that reassigned instance is what super.exclui receives.
		pojo = recarrega(pojo);
		
		// Deletion is refused in two cases, each handing its message to trataMensagens at once:
		// the condition was already used in a movement, or it is already synchronized with the
		// ECF.
		if (cond.verificaCondicaoPagamentoJaUtilizada(pojo)) {
			msg.adicionarErro("Esta condição de pagamento não pode ser excluída " +
					"pois já foi utilizada em alguma movimentação.");
			ValidationUtil.trataMensagens(msg);
		}
		
		if (NullUtil.booleanNotNull(pojo.getSincronizadoECF())) {
			msg.adicionarErro("Não será possível excluir o registro, pois já está sincronizado com o Resulth ECF." +
					" Sugestão: Altere seu cadastro e marque-o como inativo.");
			ValidationUtil.trataMensagens(msg);
		}
		
		return super.exclui(pojo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Only null fields get defaults, so values the caller already set survive: ativo becomes
		// true and the term type A_VISTA, while sincronizadoECF is always rewritten with its
		// NullUtil.booleanNotNull value.
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		if (pojo.getTipoPrazoCondPag() == null) {
			pojo.setTipoPrazoCondPag(TipoPrazoCondPag.A_VISTA);
		}
		
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		
		return super.preencheDefaults(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		// The code is assigned after super.preparaGravacao and only while still null, taking the
		// DAO's proximoCodigo, so a code typed by the user is kept.
		if (pojo.getCodigo() == null) {
			pojo.setCodigo(getCondicaoPagamentoDAO().proximoCodigo());
		}
	}

	@Override
	public boolean valida(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")"));

		ListaMensagens erros = new ListaMensagens();
		
		// A null code counts as 0, so null, zero and negative codes all give the required-field
		// error and the code is reset to null; only positive codes reach the duplicate check.
		if (NullUtil.integerNotNull(pojo.getCodigo()) <= 0) {
			erros.adicionarErro("O preenchimento do campo código é obrigatório.");
			pojo.setCodigo(null);
		} else {
			this.validaCodigo(pojo, erros);
		}
		
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			erros.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}
		
		if (pojo.getTipoPrazoCondPag() == null) {
			erros.adicionarErro("O preenchimento do campo prazo da condição é obrigatório.");
			ValidationUtil.trataMensagens(erros);
		}
		
		if (pojo.getTipoPrazoCondPag().toString() == "A_VISTA") {
			pojo.setNumeroParcelas(1);
			pojo.setVencendoDia(0);
			pojo.setCarencia(0);
			pojo.setDescricaoPrazo1("");
		}
		
		// vencendoDia is forced to 0 when it is null or when manual installments exist, so a
		// condition with manual parcels never keeps a due day.
		if (pojo.getVencendoDia() == null || 
				!NullUtil.isEmpty(pojo.getParcelas())) {
			
			pojo.setVencendoDia(0);
		}
		
		if (pojo.getTipoPrazoCondPag().toString() == "A_PRAZO" && 
				(pojo.getVencendoDia() < 0 || 
				pojo.getVencendoDia() > 31) && NullUtil.isEmpty(pojo.getParcelas())) {
			
			erros.adicionarErro("Dia de vencimento inválido.");
		}
		
		if ((pojo.getTipoPrazoCondPag().toString() == "A_PRAZO") && 
				(pojo.getVencendoDia() != 0 && !NullUtil.isEmpty(pojo.getParcelas()))) {

			erros.adicionarErro("Não é possível informar dia de vencimento e parcelas manuais para a mesma condição de pagamento.");
		}
		
		// validações do leasing
		if (pojo.getTipoPrazoCondPag().equals(TipoPrazoCondPag.LEASING)) {
			// Leasing requires a Cliente/Banco. When one is present it must be active and not
			// blocked, each read through NullUtil.booleanNotNull, and both errors can be reported
			// together.
			if (pojo.getCliente() == null) {
				erros.adicionarErro("Para o prazo da condição: \"Leasing\" o preenchimento do campo Cliente/Banco é obrigatório.");
			} else {
				if (!NullUtil.booleanNotNull(pojo.getCliente().getAtivo()))
					erros.adicionarErro("Cliente/Banco está inativo, escolha outro e tente novamente.");
				if (NullUtil.booleanNotNull(pojo.getCliente().getBloqueado()))
					erros.adicionarErro("Cliente/Banco está bloqueado, escolha outro e tente novamente.");
			}
		}
		
		// A missing carencia is stored as 0 instead of being reported.
		if (pojo.getCarencia() == null) {
			pojo.setCarencia(0);
		}
		
		// Installment checks add to the same message list, so every problem of one save is
		// reported in a single trataMensagens call.
		confereParcelas(pojo, erros);
		ValidationUtil.trataMensagens(erros);
		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// the dialog saves in a later request what it read in this one: valida reads the instalments
		if (pojo != null && pojo.getId() != null) {
			inicializaPropriedade(pojo, "parcelas");
		}
	}

	@Override
	public void ordenaParcelas(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em ordenaParcelas(").append(pojo).append(")"));
		
		// A null list is left untouched; otherwise the sorted, renumbered list from the collection
		// overload replaces the pojo's list.
		if (pojo.getParcelas() == null) {
			return;
		}
		pojo.setParcelas(ordenaParcelas(pojo.getParcelas()));
	}

	@Override
	public double totalizaParcelas(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em totalizaParcelas(").append(pojo).append(")"));
		
		// Installments whose percentual is null or 0 count as automatic and add nothing; the
		// others are summed.
		double totalValor = 0;
		boolean temAutomatica = false;
		for (ParcelaCondicao parc : pojo.getParcelas()) {
			if (NullUtil.doubleNotNull(parc.getPercentual()) != 0) {
				totalValor += parc.getPercentual();
			} else {
				temAutomatica = true;
			}
		}
		logger.debug(new StringBuilder("Total: ").append(totalValor).
				append(" Tem parcela automática: ").append(temAutomatica));
		
		// With an automatic parcel, a sum below 100 is raised to exactly 100, because automatic
		// parcels take the remainder. For example, 30, 0, 0 gives 100; 60, 50, 0 gives 110; 40, 50
		// with no automatic parcel gives 90.
		if (temAutomatica && totalValor < 100) {
			totalValor = 100;
		}
		
		return totalValor;
	}

	@Override
	public boolean completaParcelas(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em completaParcelas(").append(pojo).append(")"));

		double totalValor = 0;
		List<ParcelaCondicao> parcs = new ArrayList<ParcelaCondicao>();
		for (ParcelaCondicao parc : pojo.getParcelas()) {
			if (NullUtil.doubleNotNull(parc.getPercentual()) == 0) {
				parcs.add(parc);
			} else {
				totalValor += parc.getPercentual();
			}
		}
		if (totalValor >= 100) {
			return false;
		}
		if (parcs.isEmpty()) {
			return false;
		}
		
		double valorParcela = (100 - totalValor) / parcs.size();
		valorParcela = Math.floor(valorParcela * 100) * 0.01;
		for (ParcelaCondicao parc : parcs) {
			parc.setPercentual(valorParcela);
		}
		
		double restante = 100 - totalValor - (valorParcela * parcs.size());
		if (restante != 0) {
			ParcelaCondicao parc = parcs.get(0);
			parc.setPercentual(parc.getPercentual() + restante);
		}
		
		return true;
	}

	@Override
	public List<ParcelaCondicao> ordenaParcelas(Collection<ParcelaCondicao> parcelas) {
		logger.debug("Entrando em ordenaParcelas(...)");
		
		Collection<ParcelaCondicao> nulos = new ArrayList<ParcelaCondicao>();
		
		// Id-less installments get temporary ids counting up from -10000, e.g. -10000 and -9999
		// for two new parcels, so they carry an id while the TreeSet orders them; those same
		// objects are set back to null afterwards.
		long tempId = -10000;
		for (ParcelaCondicao pc : parcelas) {
			if (pc.getId() == null) {
				pc.setId(tempId++);
				nulos.add(pc);
			}
		}
		// A TreeSet keeps only one of the elements its comparator reports as equal, and the
		// returned list follows the comparator's order.
		Set<ParcelaCondicao> ordem = new TreeSet<ParcelaCondicao>(new ParcelaCondicaoComparator());
		ordem.addAll(parcelas);
		
		int i = 1;
		// Sequence numbers are rewritten 1..n in sorted order on the very objects passed in, so
		// the caller's collection changes as well.
		for (ParcelaCondicao parc : ordem) {
			parc.setSequencia(i++);
		}
		
		for (ParcelaCondicao pc : nulos) {
			pc.setId(null);
		}
		
		return new ArrayList<ParcelaCondicao>(ordem);
	}

	protected void confereParcelas(Pojo pojo, ListaMensagens erros) {
		logger.debug(new StringBuilder("Entrando em confereParcelas(").
				append(pojo).append(", ...)"));
		
		if (pojo.getTipoPrazoCondPag().toString() == "A_VISTA") {
			pojo.setParcelas(null);
			return;
		}
		
		// A null numeroParcelas becomes 0 so the comparisons below can unbox it.
		if (pojo.getNumeroParcelas() == null) {
			pojo.setNumeroParcelas(0);
		}
		
		if ((pojo.getParcelas() == null) || (pojo.getParcelas().isEmpty())) {
			// Without manual installments, an A_PRAZO condition needs a positive installment
			// count; other term types such as leasing pass with 0.
			if (pojo.getNumeroParcelas() <= 0 && pojo.getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_PRAZO)) {
				erros.adicionarErro("Informe uma quantidade de parcelas maior que zero para uma condição do tipo a prazo.");
			}
		} else {
			// With manual installments, numeroParcelas is overwritten by their count, and the list
			// is sorted and renumbered before the checks, so the messages cite the new sequence
			// numbers.
			pojo.setNumeroParcelas(pojo.getParcelas().size());
			ordenaParcelas(pojo);
			
			// diasAnt starts at -1, so the first parcel may fall due on day 0, and each later
			// parcel needs strictly more days; for example, 0, 30, 30 flags parcel 3. A blank
			// parcel is reported and does not move diasAnt.
			int diasAnt = -1;
			for (ParcelaCondicao parc : pojo.getParcelas()) {
				if (parc.getDias() == null) {
					erros.adicionarErro("Prazo da parcela não pode ficar em branco.");
				} else {
					if (parc.getDias() <= diasAnt) {
						erros.adicionarErro("Prazo da parcela " + 
								parc.getSequencia() + " está fora de ordem.");
					}
					diasAnt = parc.getDias();
				}
			}
			
			// The total must be exactly 100 as computed by totalizaParcelas; an automatic parcel
			// lets a sum below 100 pass, but never one above 100.
			double totalValor = totalizaParcelas(pojo);
			if (totalValor > 100) {
				erros.adicionarErro("Total das parcelas excede 100 por cento.");
			} else if (totalValor < 100) {
				erros.adicionarErro("Total das parcelas é inferior a 100 por cento.");
			}
		}
	}
	
	@Override
	public Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date version) {
		return getCondicaoPagamentoDAO().getCondPagParaSincronizacaoECF(version);
	}

	private void validaCodigo(Pojo pojo, ListaMensagens msg) {
		// Scans every stored condition from buscaTodos, detaching each with desanexa. A matching
		// code is a conflict unless it belongs to the record with the pojo's own id, so an edited
		// record keeps its code while a new one (null id) conflicts with any match; one message is
		// added per clashing record.
		Collection<Pojo> condicoesPagamento = buscaTodos();
		for (CondicaoPagamento condicaoPagamento : condicoesPagamento) {
			desanexa(condicaoPagamento);
				if(condicaoPagamento.getCodigo() != null) {
					if(condicaoPagamento.getCodigo().equals(pojo.getCodigo()) && 
								(pojo.getId() == null || 
								!pojo.getId().equals(condicaoPagamento.getId()))) {
						msg.adicionarErro("Já existe uma condicão de pagamento cadastrada com este código.");
					}
				}
			
		}
	}


	@Override
	public Collection<CondicaoPagamento> getListaCondPagReceberAmbas() {
		
		// Returns only active conditions whose tipoCondicao is AMBOS or RECEBER; a null or empty
		// DAO result gives an empty list, never null.
		List<? extends CondicaoPagamento> listaCondicao = getDao().listaTodos();
		List<CondicaoPagamento> listaRetorno = new ArrayList<CondicaoPagamento>();
		
		if(listaCondicao != null && listaCondicao.size() > 0){
			for(CondicaoPagamento condicao : listaCondicao){
				if(condicao.getTipoCondicao().equals(AmbasReceberPagar.AMBOS)
						|| condicao.getTipoCondicao().equals(AmbasReceberPagar.RECEBER)){
					if(condicao.getAtivo()){	
						listaRetorno.add(condicao);
					}
				}
			}
			return listaRetorno;
		}else{
			return listaRetorno;
		}
	}

	public Collection<ChaveValor> listaChaveValor() {
		// Pairs use the configured lookup key and value fields, but come from the DAO's list of
		// active records.
		return getCondicaoPagamentoDAO().listaChaveValorAtivos(getCampoLookupChave(),getCampoLookupValor());
	}

	@SuppressWarnings("unchecked")
	private CondicaoPagamentoDAO<Pojo> getCondicaoPagamentoDAO() {
		// The single place where the generic DAO is cast to CondicaoPagamentoDAO.
		return (CondicaoPagamentoDAO<Pojo>) getDao();
	}
	
	@Override
	public List<Cliente> listaClientesLeasingCondicaoPagamento() {
		return getCondicaoPagamentoDAO().listaClientesLeasingCondicaoPagamento();
	}
	
	@Override
	public Pojo lookupPorChave(String chave) {
		logger.debug(new StringBuilder("Entrando em lookupPorChave(").append(chave).append(")"));
		try {
			logger.debug(new StringBuilder("Campo de lookup: ").append(getCampoLookupChave()));
			// When the lookup field is "id", an empty key gives null and any other key is parsed
			// as a Long primary key. For any other field, the key is parsed as an int, and the
			// first match is returned, or null when there is none.
			if ("id".equals(getCampoLookupChave())) {
				if (NullUtil.isEmpty(chave)) {
					return null;
				}
				return getDao().buscaPelaChave(new Long(chave));
			} else {
				Collection<Pojo> col = getDao().listaPorCampo(getCampoLookupChave(), Integer.parseInt(chave));
				if (col.isEmpty()) {
					return null;
				} else {
					return col.iterator().next();
				}
			}
		} catch (Exception e) {
			// Every failure, such as a NumberFormatException for "abc", is rethrown as an
			// unchecked RuntimeException that keeps the cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public List<Pojo> buscaCondicaoPagamentoPeloIds(Long[] idsSincronizar){
		return getCondicaoPagamentoDAO().buscaCondicaoPagamentoPeloIds(idsSincronizar);
	}
	
	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getCondicaoPagamentoDAO().marcaComoSincronizadoECF(ids);
	}

	@Override
	public Integer quantidadeASincronizarECF(Date version) {
		return getCondicaoPagamentoDAO().quantidadeASincronizarECF(version);
	}

}
