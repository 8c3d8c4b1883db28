/*
 * Hibernate data access for a product's e-commerce record and its photos.
 * buscaProdutoEcommercePorProduto fetches the single record for a product. buscaFotoGrade projects
 * the id, bytes and mime of the photos that match a record id and a photo level, and either a
 * grade id or the absence of a grade. It turns each projected row into a new FotoGrade.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.filtro.ProdutoImagemFilter;
import com.ats.basico.model.dao.itemestoque.ProdutoEcommerceDAO;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.enumeration.FotoEcommerceNivelEnum;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class ProdutoEcommerceDAOImpl<Pojo extends ProdutoEcommerce> extends HibernateGenericDAO<Pojo, Long> implements ProdutoEcommerceDAO<Pojo>
{
	private static final long serialVersionUID = -4650828119386482562L;

	@Override
	public ProdutoEcommerce buscaProdutoEcommercePorProduto(Produto produto)
		{
			// uniqueResult gives null when the product has no record and throws when it has
			// several.
			return (ProdutoEcommerce) criaCriterio("pe").add(Restrictions.eq("pe.produto", produto)).uniqueResult();
		}

	@SuppressWarnings("unchecked")
	@Override
	public FotoGrade buscaFotoGrade(ProdutoImagemFilter filtro)
	{
		// Projecting the three columns avoids loading the whole photo entity; the joined alias
		// restricts rows to records that have photos.
		Criteria query = this.criaCriterio("pe").
				              createAlias("pe.fotosGrade", "fg").
                              setProjection(Projections.projectionList().
                            		  add(Projections.property("fg.id"), "id").
                            		  add(Projections.property("fg.bytes"), "bytes").
                            		  add(Projections.property("fg.mime"), "mime")).
                              add(Restrictions.eq("pe.id",filtro.getProdutoId())).
                              add(Restrictions.eq("fg.nivel", FotoEcommerceNivelEnum.getByString(filtro.getNivel()+"")));
		
		// A grade id of 0 selects the photo tied to no grade, matched with isNull; any other value
		// selects that grade's photo.
		if(filtro.getGradeId() != 0)
		{
			query.add(Restrictions.eq("fg.grade.id", filtro.getGradeId()));
		}
		else
		{
			query.add(Restrictions.isNull("fg.grade"));
		}
			   
		// Fills FotoGrade by tuple position, so the projection list must keep the order id, bytes,
		// mime.
		List<FotoGrade> foto = query.setResultTransformer(new BasicTransformerAdapter() {
					
					private static final long serialVersionUID = 1L;

					@Override
					public Object transformTuple (Object[] tuple, String[] aliases) {
					
						FotoGrade foto = new FotoGrade();
						foto.setId(tuple[0] != null?(Long) tuple[0]:null);
						foto.setBytes(tuple[1] != null?(byte[]) tuple[1]:null);
						foto.setMime(tuple[2] != null?(String) tuple[2]:null);
							
						
						return foto;					

					}				
		}).list();
		
		// Returns only the first matching photo, or null when no row matches.
		return foto.isEmpty() ? null : foto.get(0);
		
	}
	
}
