/*
 * Business rules of ComplementoProduto, the stock of a product per branch and grade relationship.
 * Every product has one complement per active branch and grade relationship (each active one of a
 * product that uses grades, else its one relationship without grades); completaComplementos
 * creates the missing ones with zero stock. gravaEstoque writes the stock, and the cost and average
 * price when the movement updates the cost, of the last movement into the locked record of the
 * branch (the reserved stock untouched), creating it when missing; the readings, lists and
 * aggregations over branches come from ComplementoProdutoDAO. The stock changed since a date is
 * read page by page, so a large catalogue is never loaded at once.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.dao.itemestoque.ComplementoProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.EstoqueMinimoResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ComplementoProdutoBOImpl<Pojo extends ComplementoProduto> extends GenericBO<Pojo, Long> implements ComplementoProdutoBO<Pojo> {

	private static final long serialVersionUID = -1215186452734180364L;

	/** Tamanho das páginas lidas por estoquesModificadosDesde. */
	private static final int PAGINA_ESTOQUES = 500;

	private FilialBO<Filial> filialBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * Adds to the product, with zero stock, the complements missing for each active branch (and
	 * each active grade relationship of a product that uses grades, or its relationship without
	 * grades).
	 *
	 * @return true when some complement was added
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean completaComplementos(Produto produto) {
		if (produto == null) {
			return false;
		}
		if (produto.getComplementos() == null) {
			produto.setComplementos(new ArrayList<ComplementoProduto>());
		}
		List<RelacionamentoGrade> grades = new ArrayList<RelacionamentoGrade>();
		if (NullUtil.booleanNotNull(produto.getUsaGrade())) {
			for (RelacionamentoGrade grade : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
				if (!Boolean.FALSE.equals(grade.getAtivo())) {
					grades.add(grade);
				}
			}
		} else {
			grades.add(relacionamentoPadrao(produto));
		}
		boolean completou = false;
		for (Filial filial : NullUtil.listNotNull(getFilialBO().listaFiliaisAtivas())) {
			for (RelacionamentoGrade grade : grades) {
				if (procura(produto, filial, grade) == null) {
					Pojo complemento = (Pojo) new ComplementoProduto();
					complemento.setProduto(produto);
					complemento.setFilial(filial);
					complemento.setRelacionamentoGrade(grade);
					complemento.setEstoque(0D);
					complemento.setEstoqueReservado(0D);
					produto.getComplementos().add(complemento);
					completou = true;
				}
			}
		}
		return completou;
	}

	/**
	 * The relationship without grades of a product that does not use them ("PADRÃO", as the product's copy in
	 * CadastroProdutoServiceImpl makes it): the one the product has, else a new one added to the product.
	 */
	private RelacionamentoGrade relacionamentoPadrao(Produto produto) {
		for (RelacionamentoGrade grade : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
			if (NullUtil.isEmpty(grade.getGrades())) {
				return grade;
			}
		}
		RelacionamentoGrade padrao = new RelacionamentoGrade();
		padrao.setAtivo(true);
		padrao.setProduto(produto);
		padrao.setDescricao("PADRÃO");
		padrao.setDescricaoResumida("PADRÃO");
		if (produto.getRelacionamentosGrade() == null) {
			produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>());
		}
		produto.getRelacionamentosGrade().add(padrao);
		return padrao;
	}

	/**
	 * An imported product already carrying the complement of the logged branch is kept as it came;
	 * any other is completed.
	 */
	@Override
	public void completaComplementosParaImportacao(Produto produto) {
		Filial atual = getAcessoService().getFilial();
		for (ComplementoProduto complemento : NullUtil.listNotNull(produto.getComplementos())) {
			if (complemento.getFilial() != null && atual != null && NullUtil.equals(complemento.getFilial().getId(), atual.getId())) {
				return;
			}
		}
		completaComplementos(produto);
	}

	/**
	 * Refreshes the stock values of the product's complements from the records stored for each
	 * branch and grade.
	 */
	@Override
	public void gravaComplementos(Produto produto) {
		for (ComplementoProduto complemento : NullUtil.listNotNull(produto.getComplementos())) {
			if (complemento.getId() == null) {
				continue;
			}
			Pojo gravado = getComplementoDAO().busca(produto, complemento.getFilial(), complemento.getRelacionamentoGrade());
			if (gravado != null) {
				complemento.setEstoque(gravado.getEstoque());
				complemento.setEstoqueReservado(gravado.getEstoqueReservado());
			}
		}
	}

	@Override
	public Pojo busca(Produto produto, Filial filial, RelacionamentoGrade relacGrade) {
		return getComplementoDAO().busca(produto, filial, relacGrade);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void gravaEstoque(Produto produto, Filial filial, RelacionamentoGrade relacGrade, Double estoque, Double precoCusto, Double precoMedio,
			boolean atualizarCusto) {
		Pojo complemento = getComplementoDAO().buscaParaGravacao(produto, filial, relacGrade);
		boolean novo = complemento == null;
		if (novo) {
			complemento = (Pojo) new ComplementoProduto();
			complemento.setProduto(produto);
			complemento.setFilial(filial);
			complemento.setRelacionamentoGrade(relacGrade);
		}
		complemento.setEstoque(estoque);
		if (atualizarCusto) {
			complemento.setPrecoCusto(precoCusto);
			complemento.setPrecoMedio(precoMedio);
		}
		if (novo) {
			getDao().inclui(complemento);
		} else {
			getDao().altera(complemento);
		}
	}

	@Override
	public void lock(Produto produto, Filial filial, RelacionamentoGrade relacGrade) {
		getComplementoDAO().buscaParaGravacao(produto, filial, relacGrade);
	}

	@Override
	public EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade) {
		return getComplementoDAO().informacoesEstoque(produto, filial, relacionamentoGrade);
	}

	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> itens) {
		return getComplementoDAO().informacoesEstoque(itens);
	}

	@Override
	public double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade relacGrade) {
		return getComplementoDAO().estoqueTotal(produto, filial, relacGrade);
	}

	@Override
	public double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade relacGrade) {
		return getComplementoDAO().estoqueReservado(produto, filial, relacGrade);
	}

	@Override
	public double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais) {
		return getComplementoDAO().estoqueTotalFiliais(produto, filiais);
	}

	@Override
	public Collection<Pojo> lista(Filial filial) {
		return getComplementoDAO().listaDadosComplementosAtuais(filial);
	}

	@Override
	public Collection<Pojo> lista(Filial filial, Collection<Item> produtos) {
		return getComplementoDAO().listaDadosComplementosAtuais(filial, produtos);
	}

	@Override
	public Iterable<TotalEstoqueProduto> estoquesModificadosDesde(final Filial filial, final Date lastVersion) {
		return new Iterable<TotalEstoqueProduto>() {
			@Override
			public Iterator<TotalEstoqueProduto> iterator() {
				return new Iterator<TotalEstoqueProduto>() {

					private int inicio = 0;
					private Iterator<TotalEstoqueProduto> pagina = Collections.<TotalEstoqueProduto> emptyList().iterator();
					private boolean ultima = false;

					@Override
					public boolean hasNext() {
						while (!pagina.hasNext() && !ultima) {
							Collection<TotalEstoqueProduto> lote = NullUtil.collectionNotNull(
									getComplementoDAO().estoquesModificadosDesde(filial, lastVersion, inicio, PAGINA_ESTOQUES));
							ultima = lote.size() < PAGINA_ESTOQUES;
							inicio += PAGINA_ESTOQUES;
							pagina = lote.iterator();
						}
						return pagina.hasNext();
					}

					@Override
					public TotalEstoqueProduto next() {
						if (!hasNext()) {
							throw new NoSuchElementException();
						}
						return pagina.next();
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
				};
			}
		};
	}

	@Override
	public Boolean existeRelacionamentoGradeParaFilial(Filial filial) {
		return getComplementoDAO().existeRelacionamentoGradeParaFilial(filial);
	}

	@Override
	public Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacGrade) {
		return getComplementoDAO().buscaComplementos(produto, relacGrade);
	}

	@Override
	public Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade) {
		return getComplementoDAO().contemEstoqueEmOutrasFiliais(produto, filial, relacionamentoGrade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade relacionamentoGrade) {
		return getComplementoDAO().estoqueOutrasFiliais(produto, filial, relacionamentoGrade);
	}

	@Override
	public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade relacionamentoGrade, Filial empresa, List<Filial> filiaisEstoqueMinimo) {
		return getComplementoDAO().estoqueOutrasFiliais(produto, relacionamentoGrade, empresa, filiaisEstoqueMinimo);
	}

	@Override
	public List<EstoqueMinimoResulthGestor> buscaEstoqueMinimoResulthGestor() {
		return getComplementoDAO().buscaEstoqueMinimoResulthGestor();
	}

	private ComplementoProduto procura(Produto produto, Filial filial, RelacionamentoGrade grade) {
		for (ComplementoProduto complemento : produto.getComplementos()) {
			if (NullUtil.equals(PersistentUtil.nullOrId(complemento.getFilial()), PersistentUtil.nullOrId(filial))
					&& (complemento.getRelacionamentoGrade() == grade
							|| NullUtil.equals(PersistentUtil.nullOrId(complemento.getRelacionamentoGrade()), PersistentUtil.nullOrId(grade))
									&& grade != null && grade.getId() != null)) {
				return complemento;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private ComplementoProdutoDAO<Pojo> getComplementoDAO() {
		return (ComplementoProdutoDAO<Pojo>) getDao();
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filiais não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
