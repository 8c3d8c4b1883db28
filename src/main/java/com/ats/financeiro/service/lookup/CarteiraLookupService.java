/*
 * Supplies lookup maps of Carteira entries belonging to one bank. Both lookups take a
 * "bankKey;text" string. The bank part is resolved through the bank BO, and buscaCarteiras loads
 * every carteira and keeps that bank's ones in description order. The text part is then matched as
 * an exact numeric code or as a case-insensitive description prefix. Results map codigo strings to
 * descriptions, and malformed or unmatched input yields an empty map.
 */
package com.ats.financeiro.service.lookup;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CarteiraLookupService implements LookupService
{
	/**
	 * Filled by setCarteiraBO; getCarteiraBO throws ConfigurationException while it is still null.
	 */
	private BO<Carteira> carteiraBO;
	private BO<Banco> bancoBO;

	/**
	 * Este metodo precisa do parâmetro chave conforme segue:
	 * chave_banco;codigo_carteira
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	public Map<String, String> buscaPelaChave(String chave)
	{
		// A TreeMap orders entries by code string, so "10" sorts before "9".
		Map<String, String> retorno = new TreeMap<String, String>();

		if(!NullUtil.isEmpty(chave))
		{
			// With limit 2 only the first ';' splits: "001;5" gives ["001", "5"], while "001;5;x"
			// keeps "5;x" as the code, which is not numeric and so yields an empty map.
			String[] filtro = chave.split(";", 2);
			if(filtro.length > 1)
			{
				String chaveEfetiva = filtro[1];
				if(!NullUtil.isEmpty(chaveEfetiva))
				{
					Collection<Carteira> carteiras = buscaCarteiras(filtro[0]);
					Integer codigo;
					try
					{
						codigo = Integer.valueOf(chaveEfetiva);
					}
					catch (NumberFormatException e)
					{
						return retorno;
					}

					for (Carteira ca : carteiras)
					{
						// The code text is parsed to an Integer and compared by equals with
						// getCodigo; e.g. "001;12" keeps only bank 001's carteiras whose codigo is
						// 12.
						if(codigo.equals(ca.getCodigo()))
							adicionaElemento(retorno, ca);
					}
					return retorno;
				}
			}
		}

		return retorno;
	}

	/**
	 * Este metodo precisa do parâmetro valor conforme segue:
	 * chave_banco;inicio_descricao_carteira
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	public Map<String, String> buscaPeloValor(String valor)
	{
		// A LinkedHashMap keeps the description order produced by buscaCarteiras.
		Map<String, String> retorno = new LinkedHashMap<String, String>();
		String descricao;
		String[] filtro;
		if(!NullUtil.isEmpty(valor))
		{
			filtro = valor.split(";", 2);
			if (filtro.length > 1)
			{
				// Both sides are lowercased, so the prefix match ignores case; an empty text, as
				// in "001;", matches every non-empty description.
				String valorComparacao = filtro[1].toLowerCase();
				Collection<Carteira> carteiras = buscaCarteiras(filtro[0]);

				for (Carteira cart : carteiras)
				{
					descricao = cart.getDescricao();
					// Carteiras whose description is the empty string are never offered.
					if(!"".equals(descricao))
					{
						descricao = descricao.toLowerCase();
						if (descricao.startsWith(valorComparacao))
							adicionaElemento(retorno, cart);
					}
				}
				return retorno;
			}
		}
		return retorno;
	}

	/**
	 * readOnly with SUPPORTS joins a running transaction when one exists and otherwise runs
	 * without one.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	protected Collection<Carteira> buscaCarteiras(String chave)
	{
		Collection<Carteira> aux;
		Collection<Carteira> carteirasRelacionadas;
		Collection<Carteira> retorno = null;
		Banco banco;

		// getBancoBO throws ConfigurationException if no bank BO was set; a key that finds no bank
		// gives null and so an empty result.
		banco = getBancoBO().lookupPorChave(chave);

		if (banco != null)
		{
			// All carteiras are loaded and then filtered in memory by Banco.equals, so the work
			// grows with the whole set, not with one bank's share.
			aux = carteiraBO.buscaTodos();

			if (aux != null && aux.size() > 0)
			{
				carteirasRelacionadas = new ArrayList<Carteira>();

				for ( Carteira carteira : aux)
				{
					if (carteira.getBanco().equals(banco))
						carteirasRelacionadas.add(carteira);
				}

				if (carteirasRelacionadas != null && carteirasRelacionadas.size() > 0)
				{
					retorno = ordenaAgencias(carteirasRelacionadas);
				}
				else
					retorno = new ArrayList<Carteira>();
			}
			else
				retorno = new ArrayList<Carteira>();
		}
		else
			retorno = new ArrayList<Carteira>();

		// Never null: every branch ends with a list, empty when the bank, the carteiras or the
		// matches are absent.
		return retorno;
	}

	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
	protected void adicionaElemento(Map<String, String> retorno, Carteira car)
	{
		// Keys are codigo strings, so two carteiras with the same code keep only the description
		// of the one added last.
		retorno.put(car.getCodigo().toString(), car.getDescricao());
	}

	/**
	 * Sorts by description using SelectItem as a carrier: each carteira becomes an item whose
	 * label and description are its descricao and whose value is its id. The items are ordered by
	 * SelectItemUtil, and the ids are then mapped back to carteiras.
	 */
	protected Collection<Carteira> ordenaAgencias(Collection<Carteira> carteiras)
	{
		Collection<Carteira> retorno = new ArrayList<Carteira>();
		SelectItem s;
		List<SelectItem> lista = new ArrayList<SelectItem>();

		for (Carteira cart : carteiras)
		{
			s = new SelectItem();
			s.setDescription(cart.getDescricao());
			s.setLabel(cart.getDescricao());
			s.setValue(cart.getId());
			lista.add(s);
		}

		lista = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);

		// Para cada item ordenado, adiciona apenas a primeira carteira com o mesmo id
		for (SelectItem carteiraOrdenada : lista)
		{
			for (Carteira carteira : carteiras)
			{
				// Ids are compared as uppercased strings, so a value and an id match whenever
				// their toString forms agree; the nested scan costs one comparison per item and
				// carteira pair.
				if (carteiraOrdenada.getValue().toString().toUpperCase().equals(carteira.getId().toString().toUpperCase()))
				{
					retorno.add(carteira);
					break;
				}
			}
		}

		return retorno;
	}

	/**
	 * @return the carteiraBO
	 */
	public BO<Carteira> getCarteiraBO()
	{
		// Fails fast with ConfigurationException if setCarteiraBO was never called.
		if (carteiraBO == null)
			throw new ConfigurationException("BO de carteira não configurado.");

		return carteiraBO;
	}

	/**
	 * @param carteiraBO the carteiraBO to set
	 */
	public void setCarteiraBO(BO<Carteira> carteiraBO)
	{
		this.carteiraBO = carteiraBO;
	}

	/**
	 * @return the bancoBO
	 */
	public BO<Banco> getBancoBO()
	{
		// Fails fast with ConfigurationException if setBancoBO was never called.
		if (bancoBO == null)
			throw new ConfigurationException("BO de bancos não configurado.");

		return bancoBO;
	}

	/**
	 * @param bancoBO the bancoBO to set
	 */
	public void setBancoBO(BO<Banco> bancoBO)
	{
		this.bancoBO = bancoBO;
	}

}
