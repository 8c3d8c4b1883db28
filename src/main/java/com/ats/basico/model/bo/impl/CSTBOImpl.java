/*
 * Manages CST records through the generic business object: it validates the code, the DAPI code
 * and the ICMS and IPI isenção options, and delegates lookups and ECF synchronisation queries to
 * CSTDAO. It answers whether a CST needs a CEST from its last two digits. Deletion is refused for
 * records already marked as synchronised with the ECF.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.dao.CSTDAO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CSTBOImpl<Pojo extends CST> extends GenericBO<Pojo, Long> implements CSTBO<Pojo> {

	private static final long serialVersionUID = 2279515359201596162L;

	/**
	 * Two-digit suffixes compared against the last two characters of a CST code in requerCEST.
	 */
	private static final Set<String> CODIGOS_EXIGEM_CEST = CollectionUtil.setOf(new String[] {"10", "30", "60", "70", "90"});

	private CSTDAO<Pojo> getCSTDAO() {
		return (CSTDAO<Pojo>) getDao();
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		return super.preencheDefaults(pojo);
	}

	public Collection<ChaveValor> listaChaveValor() {
		return getCSTDAO().listaChaveValorAtivos(getCampoLookupChave(), getCampoLookupValor());
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setCodigoCST("");
		pojo.setCodigoDAPI("0000");
		pojo.setId(null);
		pojo.setCfopsEntrada(null);
		pojo.setCfopsSaida(null);
		return super.limpa(pojo);
	}

	/**
	 * Collects every error into one list before calling trataMensagens, so several problems are
	 * reported together; the generic validation runs afterwards, and the method always returns
	 * true when it completes.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		final ListaMensagens msg = new ListaMensagens();

		if (getCSTDAO().isCSTRepetido(pojo)) {
			msg.adicionarErro("Já existe um CST com este código.");
		}

		if (NullUtil.isEmpty(pojo.getCodigoCST())) {
			msg.adicionarErro("O preenchimento do campo \"CST\" é obrigatório.");
		} else if (pojo.getCodigoCST().length() != 3) {
			msg.adicionarErro("O CST deve conter exatamente 3 dígitos.");
		}

		// An empty DAPI code is skipped; otherwise only all-digit values outside 1 to 99, such as
		// "0000" or "100", are reported.
		if (!NullUtil.isEmpty(pojo.getCodigoDAPI()) && !validaCodigoDAPI(pojo.getCodigoDAPI())) {
			msg.adicionarErro("Código DAPI inválido. O valor deve ser de 1 a 99");
		}

		if (!validaIsentoOutras(pojo.getIsentoOutrasICMS())) {
			msg.adicionarErro("Não foi possível validar a opção de isenção");
		}

		if (!validaIsentoOutras(pojo.getIsentoOutrasIPI())) {
			msg.adicionarErro("Não foi possível validar a opção de isenção");
		}

		ValidationUtil.trataMensagens(msg);

		super.valida(pojo);

		return true;
	}

	/**
	 * Only ISENTO and OUTRAS are accepted; null or any other constant fails the check.
	 */
	private Boolean validaIsentoOutras(IsentoOutras isentoOutras) {
		if (isentoOutras != null && (isentoOutras.equals(IsentoOutras.ISENTO) || isentoOutras.equals(IsentoOutras.OUTRAS))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true for null and for codes containing non-digits, and false only for all-digit
	 * values outside 1 to 99.
	 */
	private Boolean validaCodigoDAPI(String codigoDAPI) {
		if (codigoDAPI == null) {
			return true;
		} else if (StringUtil.contemSomenteDigitos(codigoDAPI) && Integer.parseInt(codigoDAPI) > 0 && Integer.parseInt(codigoDAPI) < 100) {
			return true;
		} else if (StringUtil.contemSomenteDigitos(codigoDAPI) && (Integer.parseInt(codigoDAPI) <= 0 || Integer.parseInt(codigoDAPI) >= 100)) {
			return false;
		}

		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
	}

	/**
	 * Unlike the CFOP search, when no record matches the code this returns the example object
	 * passed in, not null.
	 */
	@Override
	public Pojo busca(Pojo pojo) {
		Collection<Pojo> csts = null;

		if (pojo != null && pojo.getCodigoCST() != null) {
			csts = buscaPorExemplo(pojo);
			if (csts != null && csts.size() > 0) {
				pojo = csts.iterator().next();
			}
			return pojo;
		}

		return super.busca(pojo);
	}

	@Override
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino) {
		return getCSTDAO().chaveValorCfopsEntrada(cstId, procedenciaDestino);
	}

	@Override
	public List<ChaveValor<String, String>> chaveValorCfopsEntrada(Long cstId, ProcedenciaDestino procedenciaDestino, Boolean devolucao) {
		return getCSTDAO().chaveValorCfopsEntrada(cstId, procedenciaDestino, devolucao);
	}

	@Override
	public Date versionCST(Long idCST) {
		return getCSTDAO().versionCST(idCST);
	}

	@Override
	public List<Pojo> getCSTSParaSincronizacaoECF(Date version, Long ultimoIdSincronizado) {
		return getCSTDAO().getCSTSParaSincronizacaoECF(version, ultimoIdSincronizado);
	}

	@Override
	public Pojo buscaPeloCST(String cst) {
		return getCSTDAO().buscaPeloCST(cst);
	}

	@Override
	public boolean requerCEST(Pojo pojo) {
		final String doisUltimosDigitos = StringUtil.ultimos(pojo == null ? null : pojo.getCodigoCST(), 2);
		return CODIGOS_EXIGEM_CEST.contains(doisUltimosDigitos);
	}

	@Override
	public List<Pojo> buscaCSTPeloIds(Long[] idsSincronizar) {
		return getCSTDAO().buscaCSTPeloIds(idsSincronizar);
	}
	
	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		getCSTDAO().marcaComoSincronizadoECF(ids);
	}
	
	/**
	 * The flag is read from the object returned by recarrega, not from the caller's copy, before
	 * the deletion is attempted; the error goes to trataMensagens ahead of super.exclui.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		pojo = recarrega(pojo);
		if (NullUtil.booleanNotNull(pojo.getSincronizadoECF())) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Não será possível excluir o registro, pois já está sincronizado com o Resulth ECF. Sugestão: Altere seu cadastro e marque-o como inativo.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}
	

	@Override
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado) {
		return getCSTDAO().quantidadeASincronizarECF(version, ultimoIdSincronizado);
	}
}
