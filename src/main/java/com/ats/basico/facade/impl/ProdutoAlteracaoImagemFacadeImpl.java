/*
 * Replaces stored product images with data read from an input stream. atualizaImagem finds a
 * product by code, makes sure it has at least one photo, fills one photo from the stream, saves
 * the product and flushes. The two e-commerce methods search the product's grade photos for a
 * matching level, and for the grade variant a matching grade as well. They refill every match, or
 * add a new photo when none matches, and then save through the e-commerce BO. Dependencies are set
 * through setters, and their getters throw ConfigurationException when unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ProdutoAlteracaoImagemFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.enumeration.FotoEcommerceNivelEnum;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Objects;

public class ProdutoAlteracaoImagemFacadeImpl implements ProdutoAlteracaoImagemFacade {

	private ImagemService<Imagem> imagemService;
	private ProdutoBO<Produto> produtoBO;
	private ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO;

	@Override
	public void atualizaImagem(String codigoProduto, InputStream dadosImagem) {
		Produto produto = getProdutoBO().buscaPeloCodigo(codigoProduto);
		
		if (produto == null) {
			// A code that finds no product is reported as a validation error.
			throw new ValidationException("Produto não informado.");
		}
		
		// Prepares the product for display before its photo collection is read.
		getProdutoBO().inicializaParaExibicao(produto);

		if (NullUtil.isEmpty(produto.getFotos())) {
			produto.setFotos(CollectionUtil.setOf(new FotoProduto[]{new FotoProduto()}));
		}
		
		// Photos are a set, so the photo updated is whatever the iterator yields first; any other
		// photos are left untouched.
		FotoProduto foto = produto.getFotos().iterator().next();

		getImagemService().preenche(foto, dadosImagem);
		
		getProdutoBO().altera(produto);
		((FlushingBO) getProdutoBO()).flush();
	}
	
	@Override
	public void atualizaImagemProdutoEcommerce(ProdutoEcommerce produto, InputStream dadosImagem, FotoEcommerceNivelEnum nivel, String url) {
		boolean encontrou = false;
		if (produto == null) {
			throw new ValidationException("Produto não informado.");
		}
		
		// A null or empty list is replaced with a new ArrayList so the add below always has a list
		// to work on.
		if (NullUtil.isEmpty(produto.getFotosGrade())) {
			produto.setFotosGrade(new ArrayList<>());
		}
		
		byte[] dados = leDados(dadosImagem);
		for (FotoGrade fg : produto.getFotosGrade()) {
			// Only gradeless photos at the same level match, and every match is refilled from the
			// same image data.
			if (nivel == fg.getNivel() && fg.getGrade() == null) {
				encontrou = true;
				fg.setUrl(url);
				getImagemService().preenche(fg, abreDados(dados));
			}
		}
		
		if (!encontrou) {
			FotoGrade fg = new FotoGrade();
			fg.setNivel(nivel);
			fg.setUrl(url);
			getImagemService().preenche(fg, abreDados(dados));
			produto.getFotosGrade().add(fg);
		}
		
		getProdutoEcommerceBO().altera(produto);
	}

	@Override
    public void atualizaImagemProdutoEcommerceGrade(ProdutoEcommerce produto, Grade grade, InputStream dadosImagem, FotoEcommerceNivelEnum nivel, String url) {
		boolean encontrou = false;
		if (produto == null) {
			throw new ValidationException("Produto não informado.");
		}
		
		if (grade == null) {
			throw new ValidationException("Grade não informada.");
		}
		
		if (NullUtil.isEmpty(produto.getFotosGrade())) {
			produto.setFotosGrade(new ArrayList<>());
		}
		
		byte[] dados = leDados(dadosImagem);
		for (FotoGrade fg : produto.getFotosGrade()) {
			// Grades are compared by id through Objects.equals.
			if (nivel == fg.getNivel() && fg.getGrade() != null && Objects.equals(fg.getGrade().getId(), grade.getId())) {
				encontrou = true;
				fg.setUrl(url);
				getImagemService().preenche(fg, abreDados(dados));
			}
		}
		
		if (!encontrou) {
			FotoGrade fg = new FotoGrade();
			fg.setNivel(nivel);
			fg.setGrade(grade);
			fg.setUrl(url);
			getImagemService().preenche(fg, abreDados(dados));
			produto.getFotosGrade().add(fg);
		}
		
		getProdutoEcommerceBO().altera(produto);
	}

	public ImagemService<Imagem> getImagemService() {
		if (imagemService == null) {
			throw new ConfigurationException("Serviço de imagens não informdo.");
		}
    	return imagemService;
    }

	public void setImagemService(ImagemService<Imagem> imagemService) {
    	this.imagemService = imagemService;
    }

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produtos não informado.");
		}
    	return produtoBO;
    }

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
    	this.produtoBO = produtoBO;
    }

	public ProdutoEcommerceBO<ProdutoEcommerce> getProdutoEcommerceBO() {
		if (produtoEcommerceBO == null) {
			throw new ConfigurationException("BO de produto ecommerce não informado.");
		}
		return produtoEcommerceBO;
	}

	public void setProdutoEcommerceBO(ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO) {
		this.produtoEcommerceBO = produtoEcommerceBO;
	}

	private static byte[] leDados(InputStream dados) {
		try {
			return dados == null ? null : IOUtil.leParaArray(dados);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static InputStream abreDados(byte[] dados) {
		return dados == null ? null : new ByteArrayInputStream(dados);
	}
}
