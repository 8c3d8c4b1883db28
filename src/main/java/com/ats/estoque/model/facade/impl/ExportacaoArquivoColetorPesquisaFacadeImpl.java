/*
 * Builds the product rows for a collector-file export. listaDados asks ProdutoBO for the products
 * that match the filter, processaDados expands each product into flat rows, and the full list is
 * then paginated. A product yields one row per grade relationship that has grades and one per old
 * reference. It yields one more row for its main reference or, when that is empty, its
 * manufacturer reference. Every row carries the product's code, descriptive data and its location
 * for the branch reported by AcessoService.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.estoque.model.pojo.auxiliar.ExportacaoArquivoColetorAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

public class ExportacaoArquivoColetorPesquisaFacadeImpl<Pojo extends ExportacaoArquivoColetorAux, Filtro extends ExportacaoArquivoColetorFilter>
		extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> {

	private static final long serialVersionUID = 4164647606079229981L;

	private ProdutoBO<Produto> produtoBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// All rows are built in memory before paging.
		List<Pojo> dados = new ArrayList<>();
		List<Produto> produtosFiltrados = getProdutoBO().listaProdutosArquivoColetor(filtro);

		processaDados(produtosFiltrados, dados);

		return PaginatorUtil.paginate(dados);
	}

	/**
	 * Appends to the given list instead of returning one, and a null product list adds nothing.
	 */
	public void processaDados(List<Produto> produtos, List<Pojo> dados) {

		for (Produto prod : NullUtil.listNotNull(produtos)) {
			// Initializes the associations that every row reads.
			PersistentUtil.inicializa(prod.getLocalizacaoFilial());
			PersistentUtil.inicializa(prod.getGrupo());
			PersistentUtil.inicializa(prod.getFabricante());
			for (RelacionamentoGrade grade : NullUtil.listNotNull(prod.getRelacionamentosGrade())) {
				// A relationship with no grades produces no row. Example: a product with two
				// relationships, one of them empty, gives one grade row. Its description is the
				// product description, a space and the relationship description.
				if (!NullUtil.isEmpty(grade.getGrades())) {
					Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();
					newPojo.setCodigo(prod.getCodigo());
					newPojo.setDescricao(prod.getDescricao() + " " + grade.getDescricao());
					newPojo.setFabricante(prod.getFabricante());
					newPojo.setGrupo(prod.getGrupo());
					newPojo.setSubGrupo(prod.getSubGrupo());
					newPojo.setLocalizacaoPrincipal(retornaLocalizacaoPrincipal(prod));
					newPojo.setReferenciaGrade(grade.getReferencia());

					dados.add(newPojo);
				}
			}

			// Every old reference adds its own row, regardless of the grade rows.
			for (ReferenciaAntiga refAntiga : NullUtil.setNotNull(prod.getReferenciasAntigas())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();
				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(retornaLocalizacaoPrincipal(prod));
				newPojo.setReferenciaAntiga(refAntiga.getReferencia());

				dados.add(newPojo);

			}

			// The main reference takes precedence, so a product gets at most one of these two
			// rows. Example: one filled grade, two old references and a main reference make four
			// rows.
			if (!NullUtil.isEmpty(prod.getReferencia())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();
				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(retornaLocalizacaoPrincipal(prod));
				newPojo.setReferenciaPrincipal(prod.getReferencia());

				dados.add(newPojo);
			} else if (!NullUtil.isEmpty(prod.getReferenciaFabricante())) {
				Pojo newPojo = (Pojo) new ExportacaoArquivoColetorAux();
				newPojo.setCodigo(prod.getCodigo());
				newPojo.setDescricao(prod.getDescricao());
				newPojo.setFabricante(prod.getFabricante());
				newPojo.setGrupo(prod.getGrupo());
				newPojo.setSubGrupo(prod.getSubGrupo());
				newPojo.setLocalizacaoPrincipal(retornaLocalizacaoPrincipal(prod));
				newPojo.setReferenciaFabricante(prod.getReferenciaFabricante());

				dados.add(newPojo);
			}
		}

	}
	
	
	/**
	 * Returns the product's location for the current branch, or a new empty LocalizacaoFilial when
	 * there are no locations or none matches, so it never returns null.
	 */
	private LocalizacaoFilial retornaLocalizacaoPrincipal(Produto produto) {
		
			if(!NullUtil.listNotNull(produto.getLocalizacaoFilial()).isEmpty()) {
				for(LocalizacaoFilial localizacao : produto.getLocalizacaoFilial()) {
				
						// The first entry whose Filial equals the current branch is returned.
						if(localizacao.getFilial().equals(getAcessoService().getFilial())) {
							if(PersistentUtil.isProxy(localizacao)) {
								// Only the local reference is replaced, so the product's
								// collection keeps the original entry while the inner Localizacao
								// is set on the returned object.
								localizacao = PersistentUtil.deproxy(localizacao, LocalizacaoFilial.class);
							}
							
							if(PersistentUtil.isProxy(localizacao.getLocalizacao())) {
								localizacao.setLocalizacao(PersistentUtil.deproxy(localizacao.getLocalizacao(),Localizacao.class ));
							}
							return localizacao;
						}
					
				}
			}
				
		
		return new LocalizacaoFilial();
	}

	public ProdutoBO<Produto> getProdutoBO() {

		if (produtoBO == null) {
			// Throws instead of returning null, so a missing injection shows up on the first
			// search.
			throw new ConfigurationException("O BO de Produto não informado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public AcessoService<Permissao> getAcessoService() {

		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
