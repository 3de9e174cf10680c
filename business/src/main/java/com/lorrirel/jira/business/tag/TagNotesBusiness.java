/*
 * Serves tag notes, the users assigned to them and their check items through three DAO types. Each
 * DAO is reached through a lazily built business unit that shares this object's credentials, class
 * name and inherited dbConnection. Every public method opens its DAO in try-with-resources, so the
 * DAO is closed when the call ends. Any exception is turned into an error Result labelled with the
 * class name and a method suffix. getNote is the one composite read: it loads the note, then its
 * users and check items, and returns all three together in a map.
 */
package com.lorrirel.jira.business.tag;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.tag.dao.TagItemsNotesDAO;
import com.lorrirel.jira.data.tag.dao.TagNotesDAO;
import com.lorrirel.jira.data.tag.dao.TagNotesUserDAO;
import com.lorrirel.jira.data.tag.entity.TagItemsNotesEntity;
import com.lorrirel.jira.data.tag.entity.TagNotesEntity;
import com.lorrirel.jira.data.tag.entity.TagNotesUserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagNotesBusiness extends BusinessUnitBase{

    /**
     * Each unit is created by its matching getter and stays null until that getter runs, so code
     * must reach these fields through the getters first.
     */
    private IBusinesUnit tagItemsBU = null;
    private IBusinesUnit tagNotesBU = null;
    private IBusinesUnit tagUsersBU = null;

    public TagNotesBusiness(Credential credentials) {
        // The base unit is bound to TagNotesDAO, while each getter below builds a separate unit of
        // its own over the inherited dbConnection.
        super(TagNotesDAO.class,credentials,TagNotesBusiness.class.getName());
    }

    public IBusinesUnit getTagUsersBU(){
        // The unit is built on the first call, and later calls return that same instance.
        if(tagUsersBU == null){
            tagUsersBU = new BusinessUnitBase(TagNotesUserDAO.class,dbConnection,this.credentials,this.className);
        }
        return tagUsersBU;
    }

    public IBusinesUnit getTagItemsBU(){
        if(tagItemsBU == null){
            tagItemsBU = new BusinessUnitBase(TagItemsNotesDAO.class,dbConnection,this.credentials,this.className);
        }
        return tagItemsBU;
    }

     public IBusinesUnit getTagNotesBU(){
         if(tagNotesBU == null){
             tagNotesBU = new BusinessUnitBase(TagNotesDAO.class,dbConnection,this.credentials,this.className);
         }
         return tagNotesBU;
     }

     public  Result addNotes(TagNotesEntity tagNotesEntity){
        Result result = new Result();
        // The resource line calls getTagNotesBU() before the next line reads tagNotesBU; that call
        // is what sets the field, so reading the field first would throw NullPointerException on a
        // first call.
        try(TagNotesDAO tagNotes = (TagNotesDAO) getTagNotesBU().getDAOInstance()){
            result = tagNotesBU.add(tagNotesEntity);
        }catch (Exception e){
            result = new Result(e,className+"-addNotes");
        }
        return result;
     }

   public Result getNote(Long idNote){
        Result result = new Result();
        try {
            // The map gets three keys: note, users and checkItems. It replaces the payload from
            // get only when that first read succeeds.
            Map<String,Object> note = new HashMap<>();
            try ( TagNotesDAO tagNotes = (TagNotesDAO) getTagNotesBU().getDAOInstance()){
                result = tagNotesBU.get(idNote);
                // The payload is cast before success is checked; a null payload casts without
                // error and is stored under note.
                TagNotesEntity tagNotesEntity = (TagNotesEntity)result.getPayload();
                note.put("note",tagNotesEntity);
            }
            // On failure the Result from get is returned as it is, with its own payload, and the
            // users and items reads are skipped.
            if(result.isSuccessful()){
                try (TagNotesUserDAO tagNotesUser = (TagNotesUserDAO) getTagUsersBU().getDAOInstance()){
                    ArrayList<TagNotesUserEntity> users =  tagNotesUser.getAllByNote(idNote);
                    note.put("users",users);
                }
                // Each DAO is closed by its own try block before the next one opens.
                try(TagItemsNotesDAO tagItemsNotesDAO = (TagItemsNotesDAO) getTagItemsBU().getDAOInstance()){
                    List<TagItemsNotesEntity> tagItems = tagItemsNotesDAO.getAllById(idNote);
                    note.put("checkItems",tagItems);
                }
                result.setPayload(note);
            }
        }catch (Exception e){
            result = new Result(e,className+"-getNote");
        }
        return result;
   }

    public  Result DeleteUserByNote(Long idNote){
        Result result = new Result();
        try(TagNotesUserDAO tagNotesUser = (TagNotesUserDAO) getTagUsersBU().getDAOInstance()){
            // Users are removed by note id through the DAO's own method rather than through the
            // unit's generic delete.
            result = tagNotesUser.deleteUserByNote(idNote);
        }catch (Exception e){
            result = new Result(e,className+"-DeleteUserByNote");
        }
        return result;
    }

    public  Result addUserNotes(TagNotesUserEntity tagNotesUserEntity){
        Result result = new Result();
        try(TagNotesUserDAO tagNotesUserDAO = (TagNotesUserDAO) getTagUsersBU().getDAOInstance()){
            result = tagNotesUserDAO.add(tagNotesUserEntity);
        }catch (Exception e){
            result = new Result(e,className+"-addUserNotes");
        }
        return result;
    }

    public Result deleteUserNotes(long id){
        Result result = new Result();
        try(TagNotesUserDAO tagNotesUserDAO = (TagNotesUserDAO) getTagUsersBU().getDAOInstance()){
            // Unlike DeleteUserByNote, this deletes by the single id given, using the DAO's
            // delete.
            result = tagNotesUserDAO.delete(id);
        }catch (Exception e){
            result = new Result(e,className+"-deleteUserNotes");
        }
        return result;
    }

    public Result getNotesByIssue( long issueId,long ownerId){
        Result result = new Result();
        try(TagNotesDAO tagNotesDAO = (TagNotesDAO) getTagNotesBU().getDAOInstance()){
            // The arguments arrive as issue then owner, but getAllWithUser receives the owner
            // first.
            result.setPayload(tagNotesDAO.getAllWithUser(ownerId,issueId));
        } catch (Exception e){
            result = new Result(e,className+"-addNotes");
        }
        return result;
    }

    public Result getNotesByUser(String userName, long ownerId, ArrayList<String> groups){
        Result result = new Result();
        try(TagNotesDAO tagNotesDAO = (TagNotesDAO) getTagNotesBU().getDAOInstance()){
            // The user name, owner and groups go to the DAO unchanged; this class does no
            // filtering of its own.
            result.setPayload(tagNotesDAO.getByUser(userName,ownerId,groups));
        }catch (Exception e){
            result = new Result(e,className+"-getNotesByUser");
        }
        return result;
    }

    public  Result DeleteTagNotes(long idTagNote){
        Result result = new Result();
        try(TagNotesDAO tagNotesDAO = (TagNotesDAO) getTagNotesBU().getDAOInstance()){
            // Deletion is left wholly to deleteNoteAndItems; this method does not call
            // DeleteUserByNote.
            result = tagNotesDAO.deleteNoteAndItems(idTagNote);
        }catch (Exception e){
            result = new Result(e,className+"-DeleteTagNotes");
        }
        return result;
    }

    public  Result addItemsNotes(TagItemsNotesEntity tagItemsNotesEntity){
        Result result = new Result();
        try(TagItemsNotesDAO tagItemsNotes = (TagItemsNotesDAO) getTagItemsBU().getDAOInstance()){
            // This follows the same getter-then-field order as addNotes: getTagItemsBU() in the
            // resource line sets tagItemsBU before it is used here.
            result = tagItemsBU.add(tagItemsNotesEntity);
        }catch (Exception e){
            result = new Result(e,className+"-addNotes");
        }
        return result;
    }

    public  Result DeleteTagItems(long idTagItemsNote){
        Result result = new Result();
        try(TagItemsNotesDAO tagItemsNotes = (TagItemsNotesDAO) getTagItemsBU().getDAOInstance()){
            result = tagItemsBU.delete(idTagItemsNote);
        }catch (Exception e){
            result = new Result(e,className+"-addTagItems");
        }
        return result;
    }

}
